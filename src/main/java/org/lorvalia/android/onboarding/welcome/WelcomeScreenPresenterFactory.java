/*
 * Creates WelcomeScreenPresenter objects for Dagger. It pulls one value from each of six
 * providers, passes them to the presenter constructor, and then runs the members injector on the
 * result. Constructor dependencies are therefore available while the presenter is being built, but
 * anything set through the members injector appears only after construction. create() wraps the
 * constructor and returns the factory typed as Factory<WelcomeScreenPresenter>.
 */
package org.lorvalia.android.onboarding.welcome;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.onboarding.service.OnboardingService;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class WelcomeScreenPresenterFactory implements Factory<WelcomeScreenPresenter> {
  private final MembersInjector<WelcomeScreenPresenter> membersInjector;

  private final Provider<OnboardingService> onboardingServiceProvider;

  /**
   * Supplies the UserSessionManager that becomes the presenter's second constructor argument.
   */
  private final Provider<UserSessionManager> userRepositoryProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  /**
   * Supplies the AuthenticationManager passed as the fourth constructor argument.
   */
  private final Provider<AuthenticationManager> networkClientProvider;

  private final Provider<ReferralRepository> referralRepositoryProvider;

  /**
   * Supplies the RxJava Scheduler passed as the last constructor argument; which scheduler arrives
   * depends on the binding behind this provider.
   */
  private final Provider<Scheduler> schedulerProvider;

  public WelcomeScreenPresenterFactory(MembersInjector<WelcomeScreenPresenter> membersInjector,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<UserSessionManager> userRepositoryProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> networkClientProvider,
      Provider<ReferralRepository> referralRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    // Each assert checks its provider only when JVM assertions are enabled; with them off, a null
    // provider is stored and the failure surfaces as a NullPointerException in get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert onboardingServiceProvider != null;
    this.onboardingServiceProvider = onboardingServiceProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
    assert referralRepositoryProvider != null;
    this.referralRepositoryProvider = referralRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public WelcomeScreenPresenter get() {
    // Providers are called left to right in the order of the presenter constructor's parameters,
    // so reordering those parameters means reordering these calls. The injector then runs on the
    // new presenter, and the same object is returned.
    return MembersInjectors.injectMembers(membersInjector, new WelcomeScreenPresenter(onboardingServiceProvider.get(), userRepositoryProvider.get(), analyticsTrackerProvider.get(), networkClientProvider.get(), referralRepositoryProvider.get(), schedulerProvider.get()));
  }

  public static Factory<WelcomeScreenPresenter> create(
      MembersInjector<WelcomeScreenPresenter> membersInjector,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<UserSessionManager> userRepositoryProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<AuthenticationManager> networkClientProvider,
      Provider<ReferralRepository> referralRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new WelcomeScreenPresenterFactory(membersInjector, onboardingServiceProvider, userRepositoryProvider, analyticsTrackerProvider, networkClientProvider, referralRepositoryProvider, schedulerProvider);
  }
}
