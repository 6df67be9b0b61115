/*
 * Creates AccountPresenter objects from six dependencies, each pulled from a provider stored at
 * construction, and then passes the new presenter through a members injector. Every get call
 * builds a fresh presenter, because nothing is cached here; the providers decide whether the
 * dependencies inside are shared. The argument order differs from ReferralPresenterFactory, since
 * here the scheduler comes second, right after the user session. Callers of create must keep the
 * positions aligned with the constructor.
 */
package org.lorvalia.android.settings.account;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.user.di.UserSessionManager;

public final class AccountPresenterFactory implements Factory<AccountPresenter> {
  /**
   * Applied to every presenter after its constructor returns; the injector the caller chooses
   * decides whether any fields are set at that point.
   */
  private final MembersInjector<AccountPresenter> membersInjector;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<SignUpService> signupServiceProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  /**
   * Passed last to the presenter, so it is requested only after the other five providers have
   * succeeded.
   */
  private final Provider<LogoutManager> logoutManagerProvider;

  public AccountPresenterFactory(MembersInjector<AccountPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<SignUpService> signupServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    // These asserts act only when assertions are enabled; without them a null provider is kept and
    // fails only when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert emailValidatorProvider != null;
    this.emailValidatorProvider = emailValidatorProvider;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert logoutManagerProvider != null;
    this.logoutManagerProvider = logoutManagerProvider;
  }

  @Override
  public AccountPresenter get() {
    // Arguments are fetched in constructor order: user session, scheduler, email validator, signup
    // service, analytics, LogoutManager. If one provider throws, the later ones are not called and
    // no presenter is built. The members injector runs only after construction succeeds.
    return MembersInjectors.injectMembers(
        membersInjector,
        new AccountPresenter(
            userSessionManagerProvider.get(),
            schedulerProvider.get(),
            emailValidatorProvider.get(),
            signupServiceProvider.get(),
            analyticsProvider.get(),
            logoutManagerProvider.get()));
  }

  /**
   * Thin static wrapper around the constructor that adds no checks of its own.
   */
  public static Factory<AccountPresenter> create(MembersInjector<AccountPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<SignUpService> signupServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<LogoutManager> logoutManagerProvider) {
    return new AccountPresenterFactory(
        membersInjector,
        userSessionManagerProvider,
        schedulerProvider,
        emailValidatorProvider,
        signupServiceProvider,
        analyticsProvider,
        logoutManagerProvider);
  }

}
