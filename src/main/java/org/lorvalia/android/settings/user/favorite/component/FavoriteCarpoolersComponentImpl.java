/*
 * Wires the favorite-carpoolers screen. The builder needs both LaunchArguments and an
 * AppComponent. initialize() turns the arguments into a LaunchSource provider that the adapter and
 * presenter factories both receive, and chains AppComponent lookups into a SignUpService for the
 * presenter. inject() then fills a FavoriteCarpoolersScreenActivity through the members injector
 * built last. Nothing beyond the providers is created until inject() runs.
 */
package org.lorvalia.android.settings.user.favorite.component;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenActivity;
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenActivityMembersInjector;
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenter;
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenterFactory;
import org.lorvalia.android.favoriteCarpoolers.launch.LaunchArguments;
import org.lorvalia.android.favoriteCarpoolers.launch.LaunchSourceFactory;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.settings.user.favorite.launch.FavoriteCarpoolersAdapter;
import org.lorvalia.android.settings.user.favorite.launch.FavoriteCarpoolersFactory;

public final class FavoriteCarpoolersComponentImpl implements FavoriteCarpoolersScreenInjector {
  /**
   * Shared by the adapter and presenter factories. Whether both receive the same LaunchSource
   * instance depends on what LaunchSourceFactory returns per get().
   */
  private Provider<FavoriteCarpoolersScreenPresenter.LaunchSource> launchSource;

  private Provider<FavoriteCarpoolersAdapter> favoriteCarpoolersAdapter;

  private Provider<Scheduler> scheduler;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<StateRelay> stateRelay;

  private Provider<ErrorMapper> errorMapper;

  private Provider<SignUpService> signupService;

  private Provider<FavoriteCarpoolersScreenPresenter> presenter;

  private MembersInjector<FavoriteCarpoolersScreenActivity> activityMembersInjector;

  /**
   * Only reached from build(), after both builder fields have been checked non-null.
   */
  private FavoriteCarpoolersComponentImpl(FavoriteCarpoolersComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static FavoriteCarpoolersComponentBuilder builder() {
    return new FavoriteCarpoolersComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final FavoriteCarpoolersComponentBuilder builder) {
    // Set first because the adapter and presenter factories below both take this provider. It is
    // given the LaunchArguments object held by the builder.
    this.launchSource = LaunchSourceFactory.create(builder.launchArguments);
    this.favoriteCarpoolersAdapter =
        FavoriteCarpoolersFactory.create(
            MembersInjectors.<FavoriteCarpoolersAdapter>noOp(), launchSource);
    // These three hold the AppComponent and query it on each get(), so a null from it fails during
    // inject(), not here.
    this.scheduler = new SchedulerProvider(builder.appComponent);
    this.apolloClient = new ApolloClientProvider(builder.appComponent);
    this.stateRelay = new UserRepositoryProvider(builder.appComponent);
    // As with the launch source, each create() takes providers assigned on earlier lines;
    // reordering would hand a factory a still-null field.
    this.errorMapper = RepositoryFactory.create(stateRelay);
    this.signupService = SignupServiceFactory.create(apolloClient, errorMapper);
    // The no-op injector means nothing is injected into the presenter after it is constructed.
    this.presenter =
        FavoriteCarpoolersScreenPresenterFactory.create(
            MembersInjectors.<FavoriteCarpoolersScreenPresenter>noOp(),
            launchSource,
            scheduler,
            signupService);
    // Needs the adapter and presenter providers, so it is wired last.
    this.activityMembersInjector =
        FavoriteCarpoolersScreenActivityMembersInjector.create(favoriteCarpoolersAdapter, presenter);
  }

  /**
   * Each call builds a fresh adapter and presenter for the activity, both from the launch source
   * provider. The presenter also takes the current getUiScheduler() result.
   */
  @Override
  public void inject(FavoriteCarpoolersScreenActivity favoriteCarpoolersScreen) {
    activityMembersInjector.injectMembers(favoriteCarpoolersScreen);
  }

  public static final class FavoriteCarpoolersComponentBuilder {
    private LaunchArguments launchArguments;

    private AppComponent appComponent;

    private FavoriteCarpoolersComponentBuilder() {}

    /**
     * Checks launchArguments before appComponent, so with neither set the IllegalStateException
     * names LaunchArguments.
     */
    public FavoriteCarpoolersScreenInjector build() {
      if (launchArguments == null) {
        throw new IllegalStateException(
            LaunchArguments.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FavoriteCarpoolersComponentImpl(this);
    }

    /**
     * Rejects null when called; build() catches only a setter that was never called.
     */
    public FavoriteCarpoolersComponentBuilder launchArguments(LaunchArguments launchArguments) {
      this.launchArguments = Preconditions.checkNotNull(launchArguments);
      return this;
    }

    public FavoriteCarpoolersComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Keeps the AppComponent rather than its scheduler, so a different UI scheduler returned by it
   * is picked up on the next get().
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return provideScheduler();
    }

    /**
     * A null from getUiScheduler() surfaces on each get(), during inject(), not when the
     * component is built.
     */
    public Scheduler provideScheduler() {
      return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same lookup-per-get() pattern for the Apollo client; a null from getApolloClient() fails
   * inside get().
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return provideApolloClient();
    }

    public com.apollographql.apollo.ApolloClient provideApolloClient() {
      return Preconditions.checkNotNull(appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return provideUserRepository();
    }

    /**
     * Supplies the StateRelay returned by getStateRelay(), and a null result fails here.
     */
    public StateRelay provideUserRepository() {
      return Preconditions.checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
