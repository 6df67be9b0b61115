/*
 * Builds FavoriteCarpoolersScreenPresenter instances for Dagger in two stages: constructor
 * injection with a launch source, an RxJava Scheduler and a SignUpService, then field injection
 * through the supplied MembersInjector. The four collaborators are stored at construction, and
 * every get() pulls values from the three providers again, so each call constructs a new
 * presenter.
 */
package org.lorvalia.android.favoriteCarpoolers;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.onboarding.signup.service.SignUpService;

public final class FavoriteCarpoolersScreenPresenterFactory implements Factory<FavoriteCarpoolersScreenPresenter> {
  private final MembersInjector<FavoriteCarpoolersScreenPresenter> membersInjector;
  private final Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSourceProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<SignUpService> signupServiceProvider;

  public FavoriteCarpoolersScreenPresenterFactory(MembersInjector<FavoriteCarpoolersScreenPresenter> membersInjector, Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSourceProvider, Provider<Scheduler> schedulerProvider, Provider<SignUpService> signupServiceProvider) {
    // These assert checks only run when the JVM has assertions enabled; without them a null
    // argument is stored and only surfaces when get() uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert launchSourceProvider != null;
    this.launchSourceProvider = launchSourceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
  }

  @Override
  public FavoriteCarpoolersScreenPresenter get() {
    // Providers are queried left to right in constructor order: launch source, then scheduler,
    // then signup service. Members are injected only after the constructor returns, so the
    // constructor cannot rely on injected fields.
    return MembersInjectors.injectMembers(membersInjector, new FavoriteCarpoolersScreenPresenter(launchSourceProvider.get(), schedulerProvider.get(), signupServiceProvider.get()));
  }

  /**
   * Static entry point equivalent to calling the constructor; it returns the Factory interface
   * type, so callers are not tied to this class.
   */
  public static Factory<FavoriteCarpoolersScreenPresenter> create(MembersInjector<FavoriteCarpoolersScreenPresenter> membersInjector, Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSourceProvider, Provider<Scheduler> schedulerProvider, Provider<SignUpService> signupServiceProvider) {
    return new FavoriteCarpoolersScreenPresenterFactory(membersInjector, launchSourceProvider, schedulerProvider, signupServiceProvider);
  }
}
