/*
 * Builds a WalletRepository from a WalletService and a StateRelay, then applies member injection.
 * Apart from names and the built type, its structure matches WalletBackedRepositoryFactory.
 */
package org.lorvalia.android.common.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.wallet.service.WalletService;

public final class WalletRepositoryFactory implements Factory<WalletRepository> {
  private final MembersInjector<WalletRepository> membersInjector;

  private final Provider<WalletService> walletServiceProvider;

  private final Provider<StateRelay> stateRelayProvider;

  public WalletRepositoryFactory(
      MembersInjector<WalletRepository> membersInjector,
      Provider<WalletService> walletServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    // Null checks use assert, so a null provider is caught here only when assertions are enabled
    // in the running JVM.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert walletServiceProvider != null;
    this.walletServiceProvider = walletServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public WalletRepository get() {
    // The service comes before the relay in the constructor call. Member injection runs once the
    // constructor has finished and returns the same WalletRepository object.
    return MembersInjectors.injectMembers(membersInjector, new WalletRepository(
        walletServiceProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<WalletRepository> create(
      MembersInjector<WalletRepository> membersInjector,
      Provider<WalletService> walletServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    return new WalletRepositoryFactory(membersInjector, walletServiceProvider, stateRelayProvider);
  }
}
