/*
 * Wires the signup screen's object graph from a required AppComponent: each small nested provider
 * reads one AppComponent getter, and the generated factories combine those into the error mapper,
 * the sign-up and onboarding services, the email validator and finally the presenter. inject()
 * hands the activity to a members injector that sets its presenter from that chain. Because the
 * presenter and both service factories build new objects on every get(), each inject call yields a
 * new presenter with new services, while the AppComponent getters decide whether the leaf objects
 * are shared. Calls must go builder(), appComponent(...), build(), then inject().
 */
package org.lorvalia.android.onboarding.signup.injection;

import com.apollographql.apollo.ApolloClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.common.PatternValidatorFactory;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.service.OnboardingService;
import org.lorvalia.android.onboarding.service.OnboardingServiceFactory;
import org.lorvalia.android.onboarding.signup.SignupScreenActivity;
import org.lorvalia.android.onboarding.signup.SignupScreenActivityMembersInjector;
import org.lorvalia.android.onboarding.signup.SignupScreenPresenter;
import org.lorvalia.android.onboarding.signup.SignupScreenPresenterFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerSignupComponent implements SignupScreenInjector {
  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<SignUpService> signUpServiceProvider;

  private Provider<OnboardingService> onboardingServiceProvider;

  private Provider<Pattern> emailPatternProvider;

  private Provider<EmailValidator> emailValidatorProvider;

  private Provider<UserSessionManager> userSessionProvider;

  private Provider<ReferralRepository> referralRepositoryProvider;

  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<SignupScreenPresenter> signupScreenPresenterProvider;

  /**
   * The end of the provider chain; inject() is its only user.
   */
  private MembersInjector<SignupScreenActivity> membersInjector;

  /**
   * Private so instances only come from Builder.build(), which has already rejected a missing
   * AppComponent.
   */
  private DaggerSignupComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each create() captures the provider fields already assigned, so a provider must
   * be set before any factory that takes it; moving the errorMapperProvider line below the two
   * service lines, for example, would hand null to both service factories.
   */
  private void initialize(final Builder builder) {
    this.analyticsTrackerProvider = new AnalyticsTrackerProvider(builder.appComponent);
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new StateRelayProvider(builder.appComponent);
    // Both services below receive this one ErrorMapper provider, and each service's get() pulls
    // its own value from it.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signUpServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.onboardingServiceProvider =
        OnboardingServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.emailPatternProvider = new EmailPatternProvider(builder.appComponent);
    this.emailValidatorProvider = PatternValidatorFactory.create(emailPatternProvider);
    this.userSessionProvider = new UserSessionProvider(builder.appComponent);
    this.referralRepositoryProvider = new ReferralRepositoryProvider(builder.appComponent);
    // The presenter's scheduler therefore comes from AppComponent.getUiScheduler().
    this.mainSchedulerProvider = new BackgroundSchedulerProvider(builder.appComponent);
    this.signupScreenPresenterProvider =
        SignupScreenPresenterFactory.create(
            MembersInjectors.<SignupScreenPresenter>noOp(),
            analyticsTrackerProvider,
            signUpServiceProvider,
            onboardingServiceProvider,
            emailValidatorProvider,
            userSessionProvider,
            stateRelayProvider,
            referralRepositoryProvider,
            mainSchedulerProvider);
    // Assigned last because it captures signupScreenPresenterProvider, which must already be
    // non-null.
    this.membersInjector =
        SignupScreenActivityMembersInjector.create(signupScreenPresenterProvider);
  }

  @Override
  public void inject(SignupScreenActivity activity) {
    // Each call asks the presenter provider again, so injecting the same activity twice replaces
    // its presenter with a new one.
    membersInjector.injectMembers(activity);
  }

  /**
   * Collects the one required dependency: appComponent(...) rejects null immediately and build()
   * rejects an unset value, so no component exists without an AppComponent.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public SignupScreenInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSignupComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Adapts one AppComponent getter into a Provider and re-reads it on every get(); the other leaf
   * providers below share this shape.
   */
  private static class AnalyticsTrackerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public AnalyticsTracker get() {
      // A null from the AppComponent throws NullPointerException here, at injection time, rather
      // than later inside the presenter or a service.
      return Preconditions.checkNotNull(
          appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class StateRelayProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    StateRelayProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    /**
     * The StateRelay comes from getStateRelay(). This one provider feeds both the error mapper
     * and the presenter.
     */
    public StateRelay get() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class EmailPatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    EmailPatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Pattern get() {
      return Preconditions.checkNotNull(
          appComponent.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserSessionProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReferralRepositoryProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public ReferralRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getUiScheduler(), which the presenter receives as its scheduler argument.
   */
  private static class BackgroundSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    BackgroundSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
