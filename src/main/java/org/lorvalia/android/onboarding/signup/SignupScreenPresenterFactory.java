/*
 * Creates a SignupScreenPresenter by pulling one value from each of eight providers and passing
 * them to the presenter's constructor, then running a members injector over the new object. Each
 * get() call builds a fresh presenter, while the providers, fixed at construction, decide whether
 * the dependencies it receives are shared. The static create() is how a component wires this
 * factory from its own providers, and get() is then called once per presenter needed.
 */
package org.lorvalia.android.onboarding.signup;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.onboarding.service.OnboardingService;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class SignupScreenPresenterFactory implements Factory<SignupScreenPresenter> {
  /**
   * Runs after construction for any field or method injection on the presenter; the signup
   * component passes a no-op injector, so in that wiring the constructor alone sets the presenter
   * up.
   */
  private final MembersInjector<SignupScreenPresenter> membersInjector;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<SignUpService> signUpServiceProvider;

  private final Provider<OnboardingService> onboardingServiceProvider;

  private final Provider<EmailValidator> emailValidatorProvider;

  private final Provider<UserSessionManager> userSessionProvider;

  private final Provider<StateRelay> stateRelayProvider;

  private final Provider<ReferralRepository> referralRepositoryProvider;

  /**
   * Supplies the Scheduler passed as the presenter's last constructor argument.
   */
  private final Provider<Scheduler> mainSchedulerProvider;

  /**
   * The asserts only fire when the JVM runs with assertions enabled; without them a null provider
   * is stored silently and the failure surfaces as a NullPointerException on the first get().
   */
  public SignupScreenPresenterFactory(
      MembersInjector<SignupScreenPresenter> membersInjector,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<UserSessionManager> userSessionProvider,
      Provider<StateRelay> stateRelayProvider,
      Provider<ReferralRepository> referralRepositoryProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert signUpServiceProvider != null;
    this.signUpServiceProvider = signUpServiceProvider;
    assert onboardingServiceProvider != null;
    this.onboardingServiceProvider = onboardingServiceProvider;
    assert emailValidatorProvider != null;
    this.emailValidatorProvider = emailValidatorProvider;
    assert userSessionProvider != null;
    this.userSessionProvider = userSessionProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
    assert referralRepositoryProvider != null;
    this.referralRepositoryProvider = referralRepositoryProvider;
    assert mainSchedulerProvider != null;
    this.mainSchedulerProvider = mainSchedulerProvider;
  }

  @Override
  public SignupScreenPresenter get() {
    // Providers are queried left to right in constructor parameter order, then the injector runs
    // on the finished presenter and that same instance is returned.
    return MembersInjectors.injectMembers(
        membersInjector,
        new SignupScreenPresenter(
            analyticsTrackerProvider.get(),
            signUpServiceProvider.get(),
            onboardingServiceProvider.get(),
            emailValidatorProvider.get(),
            userSessionProvider.get(),
            stateRelayProvider.get(),
            referralRepositoryProvider.get(),
            mainSchedulerProvider.get()));
  }

  /**
   * Returns the Factory interface so callers depend only on get(), not on this class.
   */
  public static Factory<SignupScreenPresenter> create(
      MembersInjector<SignupScreenPresenter> membersInjector,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<SignUpService> signUpServiceProvider,
      Provider<OnboardingService> onboardingServiceProvider,
      Provider<EmailValidator> emailValidatorProvider,
      Provider<UserSessionManager> userSessionProvider,
      Provider<StateRelay> stateRelayProvider,
      Provider<ReferralRepository> referralRepositoryProvider,
      Provider<Scheduler> mainSchedulerProvider) {
    return new SignupScreenPresenterFactory(
        membersInjector,
        analyticsTrackerProvider,
        signUpServiceProvider,
        onboardingServiceProvider,
        emailValidatorProvider,
        userSessionProvider,
        stateRelayProvider,
        referralRepositoryProvider,
        mainSchedulerProvider);
  }
}
