/*
 * Wires the blocked-users screen. The builder takes a non-null AppComponent, initialize() chains
 * providers from it into a SignUpService, a presenter and an adapter, and inject() fills a
 * BlockedUsersScreenActivity through the resulting members injector. Building only connects
 * providers; no scheduler, client or presenter is fetched until inject() runs. The nested
 * providers read the AppComponent on each get() instead of keeping what it returned.
 */
package org.lorvalia.android.settings.user.blocked.component;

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
import org.lorvalia.android.settings.user.blocked.BlockedUsersPresenter;
import org.lorvalia.android.settings.user.blocked.BlockedUsersPresenterFactory;
import org.lorvalia.android.settings.user.blocked.BlockedUsersScreenActivity;
import org.lorvalia.android.settings.user.blocked.BlockedUsersScreenActivityMembersInjector;
import org.lorvalia.android.settings.user.blocked.list.BlockedUsersAdapter;
import org.lorvalia.android.settings.user.blocked.list.BlockedUsersStoreFactory;

public final class BlockedUsersComponentImpl implements BlockedUsersScreenInjector {
  private Provider<BlockedUsersAdapter> blockedUsersAdapter;

  private Provider<Scheduler> scheduler;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<StateRelay> stateRelay;

  private Provider<ErrorMapper> errorMapper;

  private Provider<SignUpService> signupService;

  private Provider<BlockedUsersPresenter> presenter;

  private MembersInjector<BlockedUsersScreenActivity> activityMembersInjector;

  /**
   * Only reached from BlockedUsersComponentBuilder.build(), which has already rejected a missing
   * AppComponent.
   */
  private BlockedUsersComponentImpl(BlockedUsersComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static BlockedUsersComponentBuilder builder() {
    return new BlockedUsersComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final BlockedUsersComponentBuilder builder) {
    // The adapter needs nothing from the AppComponent, so its factory gets only a no-op members
    // injector.
    this.blockedUsersAdapter = BlockedUsersStoreFactory.create(MembersInjectors.<BlockedUsersAdapter>noOp());
    this.scheduler = new SchedulerProvider(builder.appComponent);
    this.apolloClient = new ApolloClientProvider(builder.appComponent);
    this.stateRelay = new UserRepositoryProvider(builder.appComponent);
    // Order matters here and below: each create() receives provider fields assigned on earlier
    // lines. Moving a line above the one that sets its input would pass a field that is still
    // null.
    this.errorMapper = RepositoryFactory.create(stateRelay);
    this.signupService = SignupServiceFactory.create(apolloClient, errorMapper);
    // With a no-op injector, nothing more is injected into the presenter after it is constructed.
    this.presenter =
        BlockedUsersPresenterFactory.create(
            MembersInjectors.<BlockedUsersPresenter>noOp(), scheduler, signupService);
    // Built last because it needs both the adapter and presenter providers.
    this.activityMembersInjector =
        BlockedUsersScreenActivityMembersInjector.create(blockedUsersAdapter, presenter);
  }

  /**
   * One call does all object creation. The activity gets a new BlockedUsersAdapter and a presenter
   * built with the current getUiScheduler() result and a SignUpService from the provider chained
   * from the Apollo client and error mapper providers.
   */
  @Override
  public void inject(BlockedUsersScreenActivity blockedUsersScreen) {
    activityMembersInjector.injectMembers(blockedUsersScreen);
  }

  public static final class BlockedUsersComponentBuilder {
    private AppComponent appComponent;

    private BlockedUsersComponentBuilder() {}

    /**
     * Without a prior appComponent() call this throws IllegalStateException with AppComponent's
     * canonical class name followed by " must be set".
     */
    public BlockedUsersScreenInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new BlockedUsersComponentImpl(this);
    }

    /**
     * Rejects null when called, so build() only has to catch the case where this setter was never
     * called.
     */
    public BlockedUsersComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Reads the AppComponent on every get(). A null from getUiScheduler() fails at injection
   * time, not at build().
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

    public Scheduler provideScheduler() {
      return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Looks up the Apollo client on the AppComponent on each get(); a null result fails there,
   * during inject(), not at build().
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

  /**
   * Supplies the StateRelay returned by getStateRelay(), and a null result fails inside get().
   */
  private static class UserRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return provideUserRepository();
    }

    public StateRelay provideUserRepository() {
      return Preconditions.checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
