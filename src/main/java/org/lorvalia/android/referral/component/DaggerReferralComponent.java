/*
 * Wires the referral screen's object graph on top of an AppComponent. A Builder takes the
 * AppComponent, build creates the component, and the constructor links a chain of providers once.
 * Small adapter providers read values from the AppComponent lazily and feed them through factories
 * for the error mapper, signup service and presenter, which ends in a members injector for
 * ReferralActivity. Each inject call runs that injector, so every injected activity gets a newly
 * constructed presenter.
 */
package org.lorvalia.android.referral.component;

import com.apollographql.apollo.ApolloClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.referral.ReferralActivity;
import org.lorvalia.android.referral.ReferralActivityMembersInjector;
import org.lorvalia.android.referral.ReferralPresenter;
import org.lorvalia.android.referral.ReferralPresenterFactory;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerReferralComponent implements ReferralInjector {
  /**
   * All providers are assigned once in initialize and never reassigned, so the component keeps no
   * per-activity state.
   */
  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<SignUpService> signupServiceProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<ReferralPresenter> presenterProvider;

  private MembersInjector<ReferralActivity> activityMembersInjector;

  private DaggerReferralComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here, because each provider must exist before it is handed to a factory that
   * wraps it. For example, stateRelayProvider comes before errorMapperProvider, and both
   * apolloClientProvider and errorMapperProvider come before signupServiceProvider.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // All adapters share the builder's AppComponent; none of them calls it here, so nothing is
    // fetched until some provider's get runs.
    this.userSessionManagerProvider = new UserProvider(builder.appComponent);
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    // The StateRelay adapter is the only input given to RepositoryFactory, and its output serves
    // as the ErrorMapper provider.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signupServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    // MembersInjectors.noOp leaves the finished presenter untouched, so everything it receives
    // comes from the four constructor arguments.
    this.presenterProvider =
        ReferralPresenterFactory.create(
            MembersInjectors.<ReferralPresenter>noOp(),
            userSessionManagerProvider,
            signupServiceProvider,
            schedulerProvider,
            analyticsProvider);
    // The same analytics adapter feeds both the presenter and the activity's eventTracker field,
    // and each of them asks the AppComponent separately.
    this.activityMembersInjector =
        ReferralActivityMembersInjector.create(presenterProvider, analyticsProvider);
  }

  /**
   * A null activity reaches the injector and throws NullPointerException there.
   */
  @Override
  public void inject(ReferralActivity activity) {
    activityMembersInjector.injectMembers(activity);
  }

  /**
   * Asks the AppComponent for the user session on every get; a null answer raises
   * NullPointerException with the message below instead of passing null into the graph.
   */
  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Whatever getStateRelay returns becomes the StateRelay input to RepositoryFactory.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Follows the same pattern as UserProvider, reading the UI scheduler, which the presenter
   * receives as its Scheduler argument.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the one required input; build succeeds only after appComponent has been set.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public ReferralInjector build() {
      // A missing AppComponent is caught here with IllegalStateException rather than later as a
      // NullPointerException inside an adapter.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerReferralComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected at once; calling this twice keeps the last value.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
