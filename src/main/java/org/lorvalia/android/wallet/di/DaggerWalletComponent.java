/*
 * Assembles the object graph for ActualWalletScreenActivity. Three providers read a wallet
 * repository, a transaction-groups repository and a UI scheduler from the AppComponent.
 * WalletPresenterFactory combines them into an ActualWalletPresenter provider, and
 * WalletScreenInjector.create turns that into the members injector that inject() uses.
 * initialize() must create these in that order, because each step takes the earlier ones as
 * arguments. The builder refuses to build until an AppComponent is set.
 */
package org.lorvalia.android.wallet.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.wallet.ActualWalletPresenter;
import org.lorvalia.android.wallet.ActualWalletScreenActivity;
import org.lorvalia.android.wallet.WalletPresenterFactory;
import org.lorvalia.android.wallet.WalletScreenInjector;

@SuppressWarnings("all")
public final class DaggerWalletComponent implements ActualWalletScreenInjector {
  private Provider<WalletRepository> walletRepositoryProvider;

  private Provider<TransactionGroupsRepository> transactionGroupsRepositoryProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<ActualWalletPresenter> presenterProvider;

  private MembersInjector<ActualWalletScreenActivity> membersInjector;

  private DaggerWalletComponent(DaggerWalletComponentBuilder builder) {
    // Checked only when assertions are enabled; the private constructor is reached only through
    // build().
    assert builder != null;
    initialize(builder);
  }

  public static DaggerWalletComponentBuilder builder() {
    return new DaggerWalletComponentBuilder();
  }

  private void initialize(final DaggerWalletComponentBuilder builder) {

    // Each provider keeps the AppComponent the builder held at build time, so calling
    // setApplicationComponent again later affects only components built afterwards.
    this.walletRepositoryProvider =
        new WalletRepositoryProvider(builder.applicationComponent);
    this.transactionGroupsRepositoryProvider =
        new RepositoryProvider(builder.applicationComponent);
    this.schedulerProvider =
        new SchedulerProvider(builder.applicationComponent);
    // The argument order must match the parameters of WalletPresenterFactory.create: members
    // injector, wallet repository, transaction-groups repository, scheduler. The no-op injector
    // means the presenter receives no field injection after construction.
    this.presenterProvider =
        WalletPresenterFactory.create(
            MembersInjectors.<ActualWalletPresenter>noOp(),
            walletRepositoryProvider,
            transactionGroupsRepositoryProvider,
            schedulerProvider);

    this.membersInjector = WalletScreenInjector.create(presenterProvider);
  }

  @Override
  public void inject(ActualWalletScreenActivity activity) {
    membersInjector.injectMembers(activity);
  }

  public static final class DaggerWalletComponentBuilder {
    private AppComponent applicationComponent;

    private DaggerWalletComponentBuilder() {}

    public ActualWalletScreenInjector build() {
      // Fails with the AppComponent canonical class name plus " must be set" if
      // setApplicationComponent was never called.
      if (applicationComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWalletComponent(this);
    }

    public DaggerWalletComponentBuilder setApplicationComponent(AppComponent applicationComponent) {
      this.applicationComponent = dagger.internal.Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }

  /**
   * None of the three provider classes caches anything: every get() calls the matching
   * AppComponent getter again, so whether instances are shared is up to the AppComponent.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent applicationComponent;

    SchedulerProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public Scheduler get() {
      return provideScheduler();
    }

    /**
     * checkNotNull turns a null from getUiScheduler() into a NullPointerException with the message
     * shown, so a missing scheduler fails when get() is called.
     */
    public Scheduler provideScheduler() {
      return dagger.internal.Preconditions.checkNotNull(applicationComponent.getUiScheduler(),
                                   "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent applicationComponent;

    RepositoryProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public TransactionGroupsRepository get() {
      return provideRepository();
    }

    /**
     * Same null rule as the scheduler provider, applied to getTransactionGroupsRepository().
     */
    public TransactionGroupsRepository provideRepository() {
      return dagger.internal.Preconditions.checkNotNull(applicationComponent.getTransactionGroupsRepository(),
                                   "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class WalletRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent applicationComponent;

    WalletRepositoryProvider(AppComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public WalletRepository get() {
      return provideWalletRepository();
    }

    /**
     * Same null rule, applied to getWalletRepository(); get() only forwards to this method.
     */
    public WalletRepository provideWalletRepository() {
      return dagger.internal.Preconditions.checkNotNull(applicationComponent.getWalletRepository(),
                                   "Cannot return null from a non-@Nullable component method");
    }
  }
}
