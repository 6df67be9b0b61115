/*
 * Wires the profile screen from an AppComponent and a ContextHolder. The builder must receive
 * both, and initialize turns them into providers for the sign-up service, user session, UI
 * scheduler, analytics and Context. These feed a ProfileScreenPresenter provider and a
 * ProfileAdapter provider, which the activity injector uses. inject hands the activity to that
 * injector, which builds a new presenter and a new adapter on each call. The nested classes adapt
 * AppComponent getters to Provider and turn a null getter result into a NullPointerException.
 */
package org.lorvalia.android.profile.injection;

import android.content.Context;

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
import org.lorvalia.android.profile.ProfileAdapter;
import org.lorvalia.android.profile.ProfileNavigatorFactory;
import org.lorvalia.android.profile.ProfileScreenActivity;
import org.lorvalia.android.profile.ProfileScreenActivityInjector;
import org.lorvalia.android.profile.ProfileScreenPresenter;
import org.lorvalia.android.profile.ProfileScreenPresenterFactory;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerProfileComponent implements ProfileScreenInjector {
  /**
   * All providers are set once in initialize. After that, profileActivityInjector is the only one
   * read, through inject.
   */
  private Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;
  private Provider<StateRelay> stateRelayProvider;
  private Provider<ErrorMapper> errorMapperProvider;
  private Provider<SignUpService> signupServiceProvider;
  private Provider<UserSessionManager> userSessionManagerProvider;
  private Provider<Scheduler> schedulerProvider;
  private Provider<AnalyticsTracker> analyticsProvider;
  private Provider<ProfileScreenPresenter> presenterProvider;
  private Provider<Context> contextProvider;
  private Provider<ProfileAdapter> profileAdapterProvider;
  private MembersInjector<ProfileScreenActivity> profileActivityInjector;

  private DaggerProfileComponent(ProfileComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static ProfileComponentBuilder builder() {
    return new ProfileComponentBuilder();
  }

  /**
   * Each create below must receive fields that are already assigned. Reordering would pass null
   * providers, which fail as assertion errors or as later NullPointerExceptions.
   */
  private void initialize(final ProfileComponentBuilder builder) {
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    // The StateRelay from getStateRelay feeds RepositoryFactory. Its ErrorMapper is then
    // combined with apolloClientProvider into the SignUpService provider.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signupServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    // The user session, scheduler and analytics providers call their AppComponent getter on every
    // get(), so they return whatever the AppComponent hands out at that moment.
    this.userSessionManagerProvider = new UserRepositoryProvider(builder.appComponent);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
    // The presenter factory receives a no-op members injector, so construction alone completes the
    // presenter. It has no Context dependency, so its place relative to the context lines is free.
    this.presenterProvider =
        ProfileScreenPresenterFactory.create(
            MembersInjectors.<ProfileScreenPresenter>noOp(),
            signupServiceProvider,
            userSessionManagerProvider,
            schedulerProvider,
            analyticsProvider);
    // The Context comes from the builder's ContextHolder, not from the AppComponent, so the
    // adapter's Context can differ from anything the app component provides.
    this.contextProvider = ProfileContextFactory.create(builder.module);
    // The adapter depends only on the context provider, so this line must follow the one above.
    this.profileAdapterProvider =
        ProfileNavigatorFactory.create(MembersInjectors.<ProfileAdapter>noOp(), contextProvider);
    this.profileActivityInjector =
        ProfileScreenActivityInjector.create(presenterProvider, profileAdapterProvider);
  }

  @Override
  public void inject(ProfileScreenActivity target) {
    // One call yields a new presenter and a new adapter. No caching is applied around these
    // providers here.
    profileActivityInjector.injectMembers(target);
  }

  public static final class ProfileComponentBuilder {
    private ContextHolder module;
    private AppComponent appComponent;

    private ProfileComponentBuilder() {  
    }

    public ProfileScreenInjector build() {
      // The ContextHolder is checked first. If neither input was set, the reported missing input
      // is ContextHolder.
      if (module == null) {
        throw new IllegalStateException(ContextHolder.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // initialize reads both builder fields during construction, and the providers keep those
      // references. Later changes to the builder do not affect the built component.
      return new DaggerProfileComponent(this);
    }

    public ProfileComponentBuilder contextHolder(ContextHolder module) {
      // Passing null throws NullPointerException immediately. The build-time check only catches a
      // setter that was never called.
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public ProfileComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return apolloClient();
    }
    
    /**
     * A null client from the AppComponent produces a NullPointerException carrying the message
     * given here.
     */
    public com.apollographql.apollo.ApolloClient apolloClient() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return repository();
    }
    
    public StateRelay repository() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserRepositoryProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return userRepository();
    }
    
    /**
     * Each get() delegates to getUserSession on the AppComponent, and a null result throws
     * NullPointerException.
     */
    public UserSessionManager userRepository() {
      return Preconditions.checkNotNull(
          appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return scheduler();
    }
    
    public Scheduler scheduler() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return analytics();
    }
    
    public AnalyticsTracker analytics() {
      return Preconditions.checkNotNull(
          appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
