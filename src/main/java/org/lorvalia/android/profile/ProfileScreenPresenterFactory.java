/*
 * Creates ProfileScreenPresenter instances for dependency injection from four providers: sign-up
 * service, user session manager, scheduler and analytics tracker. The constructor stores the
 * providers and a members injector, get() assembles a presenter from them, and create is the
 * static entry point the profile component uses.
 */
package org.lorvalia.android.profile;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.user.di.UserSessionManager;

public final class ProfileScreenPresenterFactory implements Factory<ProfileScreenPresenter> {
  private final MembersInjector<ProfileScreenPresenter> membersInjector;
  private final Provider<SignUpService> signupServiceProvider;
  private final Provider<UserSessionManager> userSessionManagerProvider;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;

  public ProfileScreenPresenterFactory(MembersInjector<ProfileScreenPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {  
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored here and surfaces later as a NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ProfileScreenPresenter get() {  
    // Every call asks each provider once, in constructor-argument order, and builds a new
    // presenter from the results, so no presenter is shared between calls. The members injector
    // then receives that instance and it is returned unchanged. With the no-op injector the
    // profile component passes, no further fields are set after construction.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ProfileScreenPresenter(
            signupServiceProvider.get(),
            userSessionManagerProvider.get(),
            schedulerProvider.get(),
            analyticsProvider.get()));  }

  public static Factory<ProfileScreenPresenter> create(
      MembersInjector<ProfileScreenPresenter> membersInjector,
      Provider<SignUpService> signupServiceProvider,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ProfileScreenPresenterFactory(
        membersInjector,
        signupServiceProvider,
        userSessionManagerProvider,
        schedulerProvider,
        analyticsProvider);
  }
}
