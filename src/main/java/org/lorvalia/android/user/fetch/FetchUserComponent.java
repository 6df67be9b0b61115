/*
 * Wires a FetchUserActivity to its dependencies. The Builder takes an AppComponent, and initialize
 * turns four of that component's getters into providers. It then chains them through
 * RepositoryFactory, SignupServiceFactory and FetchUserPresenterFactory into a presenter provider
 * and wraps that provider in a members injector. inject(activity) hands the activity to that
 * injector. setComponent must be called before build, and each of the four inner providers asks
 * the AppComponent again on every get().
 */
package org.lorvalia.android.user.fetch;

import com.apollographql.apollo.ApolloClient;
import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;
import javax.inject.Provider;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.user.FetchUserActivity;
import org.lorvalia.android.user.FetchUserActivityMembersInjector;
import org.lorvalia.android.user.FetchUserPresenter;
import org.lorvalia.android.user.FetchUserPresenterFactory;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * Exposes only inject through FetchUserActivityInjector; instances come only from Builder.build,
 * because the constructor is private.
 */
public final class FetchUserComponent implements FetchUserActivityInjector {
  /**
   * Built last in initialize from the presenter provider; the constructor sets it before any
   * caller can hold the instance, so inject never sees it unset.
   */
  private MembersInjector<FetchUserActivity> membersInjector;

  private Provider<ApolloClient> apolloClient;
  private Provider<StateRelay> stateRelay;
  private Provider<ErrorMapper> errorMapper;
  private Provider<SignUpService> signupService;
  private Provider<UserSessionManager> userSessionManager;
  private Provider<Scheduler> scheduler;
  private Provider<FetchUserPresenter> presenter;

  private FetchUserComponent(Builder builder) {
    // Checked only when the JVM runs with assertions enabled; build already refuses a builder
    // without a component.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory takes providers assigned above it: errorMapper needs
   * stateRelay, signupService needs apolloClient and errorMapper, and presenter needs
   * signupService, userSessionManager and scheduler. Moving a line above its inputs hands a null
   * provider to the factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The four AppComponent-backed providers only store the component and query it inside get(),
    // so initialize itself fetches nothing from the component.
    this.apolloClient = new ApolloClientProvider(builder.component);

    this.stateRelay = new RepositoryProvider(builder.component);

    this.errorMapper = RepositoryFactory.create(stateRelay);

    this.signupService = SignupServiceFactory.create(apolloClient, errorMapper);

    this.userSessionManager = new UserRepositoryProvider(builder.component);

    this.scheduler = new SchedulerProvider(builder.component);

    this.presenter =
        FetchUserPresenterFactory.create(
            MembersInjectors.<FetchUserPresenter>noOp(),
            signupService,
            userSessionManager,
            scheduler);

    // The injector is handed the presenter provider rather than a presenter; initialize never
    // calls get() on it.
    this.membersInjector = FetchUserActivityMembersInjector.create(presenter);
  }

  @Override
  public void inject(FetchUserActivity activity) {
    // Delegates entirely to the injector built in initialize; the same injector serves every
    // activity passed here.
    membersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {}

    public FetchUserActivityInjector build() {
      // Stops build before setComponent has been called; a null argument never gets this far,
      // because setComponent rejects it.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FetchUserComponent(this);
    }

    public Builder setComponent(AppComponent component) {
      // Rejects null at once, so the failure points at the caller; calling it again replaces the
      // earlier component.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent component;

    ApolloClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApolloClient get() {
      // A null from the AppComponent getter fails here with this message instead of reaching a
      // factory; the three providers below apply the same rule to their own getters.
      return Preconditions.checkNotNull(
          component.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          component.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserRepositoryProvider implements Provider<UserSessionManager> {
    private final AppComponent component;

    UserRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          component.getUserSession(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          component.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
