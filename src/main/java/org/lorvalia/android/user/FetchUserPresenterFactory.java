/*
 * Supplies FetchUserPresenter instances for dependency injection, reading each dependency from its
 * provider again on every get call. The static create method only forwards its arguments to the
 * constructor.
 */
package org.lorvalia.android.user;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * Builds FetchUserPresenter through its constructor from three providers, then passes the result
 * together with membersInjector to MembersInjectors.injectMembers.
 */
public final class FetchUserPresenterFactory implements Factory<FetchUserPresenter> {
  private final MembersInjector<FetchUserPresenter> membersInjector;

  private final Provider<SignUpService> signupServiceProvider;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  public FetchUserPresenterFactory(
      MembersInjector<FetchUserPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    // These checks are asserts, so with assertions disabled a null argument is stored and fails
    // only when get() dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public FetchUserPresenter get() {
    // Dependencies are fetched in argument order, sign-up service, then session manager, then
    // scheduler; any provider exception propagates before members are injected.
    return MembersInjectors.injectMembers(
        membersInjector,
        new FetchUserPresenter(
            signupServiceProvider.get(),
            userSessionManagerProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Returns the factory typed as the Factory interface; it adds nothing beyond calling the
   * constructor.
   */
  public static Factory<FetchUserPresenter> create(
      MembersInjector<FetchUserPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider) {
    return new FetchUserPresenterFactory(
        membersInjector, signupServiceProvider, userSessionManagerProvider, schedulerProvider);
  }
}
