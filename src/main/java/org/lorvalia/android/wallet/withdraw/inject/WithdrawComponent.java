/*
 * Assembles the dependency graph for the withdraw screen. The builder must be given an
 * AppComponent before build(). initialize() wraps four of its getters in Provider classes,
 * combines them through the error mapper, service and presenter factories, and ends with a members
 * injector that puts only the presenter into the activity. inject() just runs that injector, so
 * AppComponent getters are called only when a provider's get() runs.
 */
package org.lorvalia.android.wallet.withdraw.inject;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;
import org.lorvalia.android.wallet.withdraw.WithdrawScreenActivity;
import org.lorvalia.android.wallet.withdraw.WithdrawScreenActivityMembersInjector;
import org.lorvalia.android.wallet.withdraw.WithdrawScreenPresenter;
import org.lorvalia.android.wallet.withdraw.WithdrawScreenPresenterFactory;

/**
 * Builds the withdraw screen graph from one AppComponent. The presenter takes stateRelay
 * directly as well as through walletService.
 */
public final class WithdrawComponent implements WithdrawScreenInjector {
  private Provider<StateRelay> stateRelay;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<ErrorMapper> errorMapper;

  private Provider<WalletService> walletService;

  private Provider<WalletRepository> walletRepository;

  private Provider<Scheduler> scheduler;

  private Provider<WithdrawScreenPresenter> presenter;

  /**
   * Holds only the presenter provider; unlike the bank details graph there is no bank name adapter
   * to inject.
   */
  private MembersInjector<WithdrawScreenActivity> activityInjector;

  /**
   * Only build() calls this, after checking that appComponent is set.
   */
  private WithdrawComponent(WithdrawComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static WithdrawComponentBuilder builder() {
    return new WithdrawComponentBuilder();
  }

  /** This method initializes the injector */
  private void initialize(final WithdrawComponentBuilder builder) {

    // Assigned first because both errorMapper and the presenter are built from this provider.
    this.stateRelay = new WithdrawLocalRepositoryProvider(builder.appComponent);

    this.apolloClient = new WithdrawApolloClientProvider(builder.appComponent);

    // Must follow stateRelay, and must come before walletService, which takes it together
    // with apolloClient.
    this.errorMapper = RepositoryFactory.create(stateRelay);

    this.walletService = ServiceFactory.create(apolloClient, errorMapper);

    // walletRepository and scheduler depend on nothing above; they only have to be set before the
    // presenter.
    this.walletRepository = new WithdrawUserRepositoryProvider(builder.appComponent);

    this.scheduler = new WithdrawSchedulerProvider(builder.appComponent);

    // Passes four providers in this order; a field still null at this point would be captured as
    // null, which is why this follows all four assignments.
    this.presenter =
        WithdrawScreenPresenterFactory.create(
            MembersInjectors.noOp(),
            stateRelay,
            walletService,
            walletRepository,
            scheduler);

    // Last, because it captures the presenter provider.
    this.activityInjector = WithdrawScreenActivityMembersInjector.create(presenter);
  }

  @Override
  public void inject(WithdrawScreenActivity Activity) {
    // Each call injects the given activity; no provider is wrapped for caching, so sharing across
    // calls rests with the factories and AppComponent.
    activityInjector.injectMembers(Activity);
  }

  public static final class WithdrawComponentBuilder {
    private AppComponent appComponent;

    private WithdrawComponentBuilder() {}

    /**
     * Throws IllegalStateException with AppComponent's canonical name if no component was set;
     * otherwise each call yields a new, separate graph.
     */
    public WithdrawScreenInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WithdrawComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException; a second call replaces the stored component.
     * Returns this for chaining.
     */
    public WithdrawComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Looks up getUiScheduler() on every get() and never stores it; a null return throws
   * NullPointerException with the given message. The three providers below follow the same pattern
   * with their own getters.
   */
  private static class WithdrawSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    WithdrawSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WithdrawUserRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    WithdrawUserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WithdrawApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    WithdrawApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WithdrawLocalRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    WithdrawLocalRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
