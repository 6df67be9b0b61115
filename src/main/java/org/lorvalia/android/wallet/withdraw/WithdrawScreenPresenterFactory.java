/*
 * Builds a WithdrawScreenPresenter on demand from four providers: state relay, wallet service,
 * wallet repository and scheduler. get() resolves them into five constructor arguments and
 * constructs a new presenter on each call. It runs the members injector over that presenter before
 * returning it. The constructor only stores the providers, so nothing is resolved until get()
 * runs.
 */
package org.lorvalia.android.wallet.withdraw;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.wallet.service.WalletService;

public final class WithdrawScreenPresenterFactory implements Factory<WithdrawScreenPresenter> {
  private final MembersInjector<WithdrawScreenPresenter> membersInjector;

  private final Provider<StateRelay> stateRelayProvider;

  private final Provider<WalletService> walletServiceProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public WithdrawScreenPresenterFactory(
      MembersInjector<WithdrawScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    // Asserts fire only with assertions enabled; otherwise a null provider is stored and the first
    // get() throws NullPointerException.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert walletRepositoryProvider != null;
    this.walletRepositoryProvider = walletRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Arguments run left to right, so walletServiceProvider.get() is called twice: once after the
   * state relay and again after the wallet repository. Whether both arguments are one instance
   * depends on how that provider is scoped.
   */
  @Override
  public WithdrawScreenPresenter get() {
    // The wallet service fills two of the presenter's constructor parameters.
    return MembersInjectors.injectMembers(
        membersInjector,
        new WithdrawScreenPresenter(
            stateRelayProvider.get(),
            walletServiceProvider.get(),
            walletRepositoryProvider.get(),
            walletServiceProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Each provider parameter has a different type argument, so passing them to create in the wrong
   * order fails to compile rather than wiring the wrong dependency.
   */
  public static Factory<WithdrawScreenPresenter> create(
      MembersInjector<WithdrawScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new WithdrawScreenPresenterFactory(
        membersInjector,
        stateRelayProvider,
        walletServiceProvider,
        walletRepositoryProvider,
        schedulerProvider);
  }
}
