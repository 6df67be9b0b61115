/*
 * Wires the block-user screen: a builder takes an AppComponent, and initialize then chains
 * providers from it into a presenter provider and an activity injector. The chain runs
 * ApolloClient and StateRelay, then ErrorMapper, then SignUpService, and the sign-up service plus
 * a UI scheduler feed the presenter. inject hands the target activity to that injector, so each
 * injection builds a fresh presenter. The three nested providers adapt AppComponent getters to
 * Provider and turn a null result into a NullPointerException.
 */
package org.lorvalia.android.profile.block.injection;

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
import org.lorvalia.android.profile.block.BlockUserScreenActivity;
import org.lorvalia.android.profile.block.BlockUserScreenActivityInjector;
import org.lorvalia.android.profile.block.BlockUserScreenPresenter;
import org.lorvalia.android.profile.block.BlockUserScreenPresenterFactory;

public final class DaggerBlockUserComponent implements BlockUserScreenComponent {
  /**
   * Each of these fields is assigned once in initialize and afterwards only read through injector.
   */
  private Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;
  private Provider<StateRelay> stateRelayProvider;
  private Provider<ErrorMapper> errorMapperProvider;
  private Provider<SignUpService> signupServiceProvider;
  private Provider<Scheduler> schedulerProvider;
  private Provider<BlockUserScreenPresenter> presenterProvider;
  private MembersInjector<BlockUserScreenActivity> injector;

  private DaggerBlockUserComponent(BlockUserComponentBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static BlockUserComponentBuilder builder() {
    return new BlockUserComponentBuilder();
  }

  /**
   * The order matters because each create call receives fields assigned above it. Moving a line up
   * would pass a still-null field, which shows up as an assertion error or as a
   * NullPointerException at injection time.
   */
  private void initialize(final BlockUserComponentBuilder builder) {
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.signupServiceProvider =
        SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    // The no-op members injector means the presenter is fully set up by its constructor alone.
    this.presenterProvider =
        BlockUserScreenPresenterFactory.create(
            MembersInjectors.<BlockUserScreenPresenter>noOp(),
            signupServiceProvider,
            schedulerProvider);
    this.injector = BlockUserScreenActivityInjector.create(presenterProvider);
  }

  @Override
  public void inject(BlockUserScreenActivity target) {
    // Each call runs the whole chain for a new presenter. None of these providers are wrapped in a
    // cache here.
    injector.injectMembers(target);
  }

  public static final class BlockUserComponentBuilder {
    private AppComponent appComponent;

    private BlockUserComponentBuilder() {  
    }

    public BlockUserScreenComponent build() {
      // Omitting appComponent(...) before build() fails here with IllegalStateException rather
      // than later inside a provider.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerBlockUserComponent(this);
    }

    public BlockUserComponentBuilder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException at once instead of leaving the builder unset.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each get() asks the AppComponent again. Whether the same client comes back depends on that
   * component.
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return apolloClient();
    }
    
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

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return scheduler();
    }
    
    /**
     * The scheduler comes from getUiScheduler, so the presenter receives the AppComponent's UI
     * scheduler.
     */
    public Scheduler scheduler() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
