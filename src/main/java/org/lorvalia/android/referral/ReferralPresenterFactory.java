/*
 * Builds ReferralPresenter instances by pulling a user session manager, signup service, scheduler
 * and analytics tracker from providers held since construction, calling the constructor, and then
 * running a members injector over the new presenter. The referral component creates one factory
 * through create. Each get call then produces a fresh presenter, because nothing here caches the
 * result.
 */
package org.lorvalia.android.referral;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.user.di.UserSessionManager;

public final class ReferralPresenterFactory implements Factory<ReferralPresenter> {
  /**
   * Runs on every presenter after construction; the referral component passes a no-op injector, so
   * in that wiring this step changes nothing.
   */
  private final MembersInjector<ReferralPresenter> membersInjector;

  private final Provider<UserSessionManager> userSessionManagerProvider;

  private final Provider<SignUpService> signupServiceProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  public ReferralPresenterFactory(MembersInjector<ReferralPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SignUpService> signupServiceProvider, Provider<Scheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    // These checks act only when the JVM runs with assertions enabled; otherwise a null provider
    // is stored and fails later with a NullPointerException inside get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert userSessionManagerProvider != null;
    this.userSessionManagerProvider = userSessionManagerProvider;
    assert signupServiceProvider != null;
    this.signupServiceProvider = signupServiceProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ReferralPresenter get() {
    // Arguments are resolved in constructor order (user session, signup service, scheduler,
    // analytics). A throwing provider stops creation before the later ones are called. The members
    // injector then runs on the finished presenter, and that instance is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ReferralPresenter(
            userSessionManagerProvider.get(),
            signupServiceProvider.get(),
            schedulerProvider.get(),
            analyticsProvider.get()));
  }

  /**
   * Static entry point used by the component wiring; it only forwards to the constructor, so the
   * same null rules apply.
   */
  public static Factory<ReferralPresenter> create(
      MembersInjector<ReferralPresenter> membersInjector,
      Provider<UserSessionManager> userSessionManagerProvider,
      Provider<SignUpService> signupServiceProvider,
      Provider<Scheduler> schedulerProvider,
      Provider<AnalyticsTracker> analyticsProvider) {
    return new ReferralPresenterFactory(
        membersInjector,
        userSessionManagerProvider,
        signupServiceProvider,
        schedulerProvider,
        analyticsProvider);
  }
}
