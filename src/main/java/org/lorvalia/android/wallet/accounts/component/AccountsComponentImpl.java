/*
 * Assembles the manage-accounts graph from an AppComponent and an AccountsSourceFactory module and
 * uses it to fill an activity's presenter. Builder collects both inputs, build rejects a missing
 * one, and the constructor runs initialize once to wire providers from AppComponent lookups up to
 * the activity injector. No provider here caches, so each inject calls getUiScheduler and
 * createSource again and constructs a new presenter.
 */
package org.lorvalia.android.wallet.accounts.component;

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
import org.lorvalia.android.wallet.accounts.ManageAccountsActivity;
import org.lorvalia.android.wallet.accounts.ManageAccountsActivityMembersInjector;
import org.lorvalia.android.wallet.accounts.ManageAccountsPresenter;
import org.lorvalia.android.wallet.accounts.ManageAccountsPresenterFactory;
import org.lorvalia.android.wallet.accounts.source.AccountsSource;
import org.lorvalia.android.wallet.service.ServiceFactory;
import org.lorvalia.android.wallet.service.WalletService;

public final class AccountsComponentImpl implements ManageAccountsInjector {
  private Provider<Scheduler> schedulerProvider;
  private Provider<ApolloClient> apolloClientProvider;
  private Provider<StateRelay> stateRelayProvider;
  private Provider<ErrorMapper> errorMapperProvider;
  private Provider<WalletService> walletServiceProvider;
  private Provider<AccountsSource> accountsRepositoryProvider;
  private Provider<ManageAccountsPresenter> presenterProvider;
  private MembersInjector<ManageAccountsActivity> activityInjector;

  private AccountsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each assignment reads fields set by earlier lines, so moving the walletServiceProvider
   * assignment above apolloClientProvider's would pass ServiceFactory.create a null provider. The
   * three wrapper providers made here hold the component itself and read from it only inside their
   * get methods.
   */
  private void initialize(final Builder builder) {
    this.schedulerProvider = new SchedulerProvider(builder.appComponent);
    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    this.walletServiceProvider = ServiceFactory.create(apolloClientProvider, errorMapperProvider);
    this.accountsRepositoryProvider =
        AccountsRepositoryFactory.create(builder.accountsModule, walletServiceProvider);
    // The presenter itself gets no field injection; the factory only constructs it with the
    // scheduler and accounts source.
    this.presenterProvider =
        ManageAccountsPresenterFactory.create(
            MembersInjectors.noOp(), schedulerProvider, accountsRepositoryProvider);
    this.activityInjector = ManageAccountsActivityMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(ManageAccountsActivity activity) {
    // Delegates to the injector built in initialize; a null activity throws NullPointerException
    // there.
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AccountsSourceFactory accountsModule;
    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks run in this order, so when both inputs are missing the message names
     * AccountsSourceFactory. Each build call makes a separate component from the builder's current
     * values.
     */
    public ManageAccountsInjector build() {
      if (accountsModule == null) {
        throw new IllegalStateException(
            AccountsSourceFactory.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new AccountsComponentImpl(this);
    }

    public Builder accountsModule(AccountsSourceFactory accountsModule) {
      // Null is rejected here with NullPointerException, so build's IllegalStateException only
      // appears when this setter was never called.
      this.accountsModule = Preconditions.checkNotNull(accountsModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Asks AppComponent for the Apollo client on every get and throws NullPointerException if it
   * returns null.
   */
  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same lookup for the StateRelay, which reaches the presenter only indirectly, through the error
   * mapper and wallet service.
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same lazy, null-checked lookup as ApolloClientProvider, via getUiScheduler.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
