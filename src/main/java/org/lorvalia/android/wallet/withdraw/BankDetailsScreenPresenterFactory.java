/*
 * Builds a BankDetailsScreenPresenter on demand from three providers, passing a Scheduler, a
 * WalletService and a WalletRepository to the constructor in that order. Every get() constructs a
 * new presenter and hands it to the members injector. It returns the same object the injector saw.
 */
package org.lorvalia.android.wallet.withdraw;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.wallet.service.WalletService;

public final class BankDetailsScreenPresenterFactory
    implements Factory<BankDetailsScreenPresenter> {
  private final MembersInjector<BankDetailsScreenPresenter> membersInjector;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<WalletService> walletServiceProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public BankDetailsScreenPresenterFactory(
      MembersInjector<BankDetailsScreenPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    // Each assert runs only with assertions enabled; when they are off, a null provider is kept
    // and surfaces as NullPointerException at the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert walletRepositoryProvider != null;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public BankDetailsScreenPresenter get() {
    // The scheduler comes first here, unlike in the top-up presenter factory, so providers must be
    // passed to create in this file's order.
    return MembersInjectors.injectMembers(
        membersInjector,
        new BankDetailsScreenPresenter(
            schedulerProvider.get(), walletServiceProvider.get(), walletRepositoryProvider.get()));
  }

  public static Factory<BankDetailsScreenPresenter> create(
      MembersInjector<BankDetailsScreenPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<WalletService> walletServiceProvider,
      Provider<WalletRepository> walletRepositoryProvider) {
    return new BankDetailsScreenPresenterFactory(
        membersInjector, schedulerProvider, walletServiceProvider, walletRepositoryProvider);
  }
}
