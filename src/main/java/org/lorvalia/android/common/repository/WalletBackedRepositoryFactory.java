/*
 * Builds a TransactionGroupsRepository from a WalletService and a StateRelay, then passes it
 * through member injection before returning it.
 */
package org.lorvalia.android.common.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.wallet.service.WalletService;

public final class WalletBackedRepositoryFactory implements Factory<TransactionGroupsRepository> {
  private final MembersInjector<TransactionGroupsRepository> membersInjector;

  /**
   * This provider has the same type as the one WalletRepositoryFactory takes, so one service
   * object can back both repositories if the graph supplies a single instance.
   */
  private final Provider<WalletService> walletServiceProvider;

  private final Provider<StateRelay> stateRelayProvider;

  public WalletBackedRepositoryFactory(
      MembersInjector<TransactionGroupsRepository> membersInjector,
      Provider<WalletService> walletServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public TransactionGroupsRepository get() {
    // Each get() returns a new TransactionGroupsRepository. For example, two calls give two
    // distinct repositories whose StateRelay is shared only if stateRelayProvider returns the same
    // object twice.
    return MembersInjectors.injectMembers(membersInjector, new TransactionGroupsRepository(
        walletServiceProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<TransactionGroupsRepository> create(
      MembersInjector<TransactionGroupsRepository> membersInjector,
      Provider<WalletService> walletServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    return new WalletBackedRepositoryFactory(membersInjector, walletServiceProvider, stateRelayProvider);
  }
}
