/*
 * Wires the object graph that injects an EditProfileScreenActivity. Adapter providers read the
 * user session, email Pattern, Apollo client, state relay, analytics tracker and UI scheduler from
 * an AppComponent. Factories build an EmailValidator from the pattern, an ErrorMapper from the
 * relay and a SignUpService from the client and the mapper, and the presenter factory joins five
 * of these values. Builder needs only an AppComponent. The component holds providers rather than
 * instances, so each inject() reads fresh values from the AppComponent and builds a new presenter.
 */
package org.lorvalia.android.profile.edit.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.util.regex.Pattern;

import javax.inject.Provider;

import com.apollographql.apollo.ApolloClient;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.common.PatternValidatorFactory;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.profile.edit.EditProfilePresenter;
import org.lorvalia.android.profile.edit.EditProfilePresenterFactory;
import org.lorvalia.android.profile.edit.EditProfileScreenActivity;
import org.lorvalia.android.profile.edit.EditProfileScreenActivityMembersInjector;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerEditProfileComponent implements EditProfileInjector {
  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<Pattern> patternProvider;

  private Provider<EmailValidator> emailValidatorProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<SignUpService> signUpServiceProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<EditProfilePresenter> presenterProvider;

  private MembersInjector<EditProfileScreenActivity> membersInjector;

  private DaggerEditProfileComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.userSessionManagerProvider = new UserRepositoryProvider(builder.appComponent);
    this.patternProvider = new PatternProvider(builder.appComponent);
    // The EmailValidator factory receives the Pattern provider itself, so the validator draws on
    // AppComponent.getEmailPattern() rather than on a pattern stored in this component.
    this.emailValidatorProvider = PatternValidatorFactory.create(patternProvider);
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    // This ErrorMapper and SignUpService chain is the same as the one in the profile-comments
    // component, but each component builds its own providers from the AppComponent.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signUpServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // A no-op members injector is used because the presenter needs no field injection after its
    // constructor runs.
    this.presenterProvider =
        EditProfilePresenterFactory.create(
            MembersInjectors.<EditProfilePresenter>noOp(),
            userSessionManagerProvider,
            emailValidatorProvider,
            signUpServiceProvider,
            analyticsProvider,
            schedulerProvider);
    this.membersInjector =
        EditProfileScreenActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(EditProfileScreenActivity target) {
    // Throws NullPointerException for a null activity; otherwise assigns a newly created presenter
    // to target.presenter, so injecting twice replaces the earlier presenter.
    membersInjector.injectMembers(target);
  }

  /**
   * Each nested provider below wraps one AppComponent getter, calls it on every get() and never
   * caches the result, so the AppComponent decides whether instances are shared.
   */
  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return provide();
    }

    public ApolloClient provide() {
      // A null ApolloClient fails here with a NullPointerException carrying this message, during
      // inject() rather than build().
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AnalyticsTracker that is passed straight to the presenter.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return provide();
    }

    public AnalyticsTracker provide() {
      return Preconditions.checkNotNull(
          appComponent.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the StateRelay that the ErrorMapper factory consumes.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return provide();
    }

    public StateRelay provide() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the UI scheduler that is given to the presenter.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return provide();
    }

    public Scheduler provide() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the email Pattern, which goes to the EmailValidator factory rather than directly to
   * the presenter.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return provide();
    }

    public Pattern provide() {
      return Preconditions.checkNotNull(
          appComponent.getEmailPattern(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns AppComponent.getUserSession(), the UserSessionManager that is the presenter's first
   * constructor argument.
   */
  private static class UserRepositoryProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return provide();
    }

    public UserSessionManager provide() {
      return Preconditions.checkNotNull(
          appComponent.getUserSession(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds the single required input; appComponent() rejects null at once through checkNotNull and
   * returns the builder so calls can be chained.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public EditProfileInjector build() {
      // Without an AppComponent every provider in initialize would have nothing to read from, so
      // build() refuses with an IllegalStateException that names the type.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerEditProfileComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
