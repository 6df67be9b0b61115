/*
 * Assembles the dependency graph for the bank details screen from a single AppComponent. The
 * builder must be given that AppComponent before build(). initialize() then wraps four of its
 * getters in small Provider classes and feeds them, with the adapter and presenter factories, into
 * a chain of providers that ends in the activity's members injector. The AppComponent getters are
 * called only when one of those providers' get() runs, not while the graph is being wired.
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
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenActivity;
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenActivityMembersInjector;
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenPresenter;
import org.lorvalia.android.wallet.withdraw.BankDetailsScreenPresenterFactory;
import org.lorvalia.android.wallet.withdraw.bankname.BankNameAdapter;
import org.lorvalia.android.wallet.withdraw.bankname.WithdrawModelFactory;

public final class BankDetailsComponent implements BankDetailsScreenInjector {
  private Provider<BankNameAdapter> bankNameAdapter;

  private Provider<Scheduler> scheduler;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<StateRelay> stateRelay;

  private Provider<ErrorMapper> errorMapper;

  private Provider<WalletService> walletService;

  private Provider<WalletRepository> walletRepository;

  private Provider<BankDetailsScreenPresenter> presenter;

  /**
   * Receives the adapter and presenter providers, so it has to be assigned after both; inject()
   * relies on the constructor having set it.
   */
  private MembersInjector<BankDetailsScreenActivity> activityInjector;

  /**
   * Reached only through the builder's build(), which has already rejected a missing AppComponent;
   * the assert does nothing unless assertions are enabled.
   */
  private BankDetailsComponent(BankDetailsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static BankDetailsComponentBuilder builder() {
    return new BankDetailsComponentBuilder();
  }

  /** This method initializes the injector */
  private void initialize(final BankDetailsComponentBuilder builder) {

    // Given Dagger's no-op members injector, so no member injection step is applied to the
    // adapter; it takes nothing from AppComponent.
    this.bankNameAdapter = WithdrawModelFactory.create(MembersInjectors.noOp());

    // Backed by getUiScheduler(), so the presenter below receives the UI scheduler.
    this.scheduler = new BankDetailsSchedulerProvider(builder.appComponent);

    this.apolloClient = new BankDetailsApolloClientProvider(builder.appComponent);

    this.stateRelay = new BankDetailsLocalRepositoryProvider(builder.appComponent);

    // Order matters here. Each factory keeps the provider fields it is given at this point, so
    // stateRelay must be set before errorMapper, and apolloClient and errorMapper before
    // walletService.
    this.errorMapper = RepositoryFactory.create(stateRelay);

    this.walletService = ServiceFactory.create(apolloClient, errorMapper);

    // Only the presenter uses this, so it may sit anywhere before the presenter is created.
    this.walletRepository = new BankDetailsUserRepositoryProvider(builder.appComponent);

    // Set after scheduler, walletService and walletRepository because it takes all three.
    this.presenter =
        BankDetailsScreenPresenterFactory.create(
            MembersInjectors.noOp(), scheduler, walletService, walletRepository);

    // Last step: it needs presenter, and through it every provider set above.
    this.activityInjector =
        BankDetailsScreenActivityMembersInjector.create(bankNameAdapter, presenter);
  }

  @Override
  public void inject(BankDetailsScreenActivity Activity) {
    // No provider here is wrapped for caching, so whether repeated inject() calls share objects is
    // up to the factories and AppComponent.
    activityInjector.injectMembers(Activity);
  }

  public static final class BankDetailsComponentBuilder {
    private AppComponent appComponent;

    private BankDetailsComponentBuilder() {}

    /**
     * Fails with IllegalStateException naming AppComponent's canonical class name when
     * setAppComponent() was never called; every successful call builds a new component with its
     * own providers.
     */
    public BankDetailsScreenInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new BankDetailsComponent(this);
    }

    /**
     * A null argument fails here with NullPointerException instead of at build(); calling it again
     * replaces the stored component, and it returns the builder for chaining.
     */
    public BankDetailsComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Calls getWalletRepository() on every get() rather than storing the result, so any caching is
   * AppComponent's; a null return throws NullPointerException with the message below. The other
   * three providers follow the same pattern.
   */
  private static class BankDetailsUserRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    BankDetailsUserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BankDetailsLocalRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    BankDetailsLocalRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      // This provider is backed by getStateRelay.
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BankDetailsApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    BankDetailsApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class BankDetailsSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    BankDetailsSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      // getUiScheduler() is read on each get(), and a null result throws like the other providers.
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
