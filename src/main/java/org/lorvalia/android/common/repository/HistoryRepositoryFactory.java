/*
 * Builds a HistoryRepository from a TripHistoryService and a StateRelay, then applies member
 * injection and returns that same object.
 */
package org.lorvalia.android.common.repository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.history.service.TripHistoryService;

public final class HistoryRepositoryFactory implements Factory<HistoryRepository> {
  private final MembersInjector<HistoryRepository> membersInjector;

  private final Provider<TripHistoryService> historyServiceProvider;

  /**
   * Repositories built by different factories here see the same relay only if this provider
   * returns one shared instance rather than a new one each call.
   */
  private final Provider<StateRelay> stateRelayProvider;

  public HistoryRepositoryFactory(
      MembersInjector<HistoryRepository> membersInjector,
      Provider<TripHistoryService> historyServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert historyServiceProvider != null;
    this.historyServiceProvider = historyServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public HistoryRepository get() {
    // The constructor receives the history service first and the relay second. Member injection
    // runs after the constructor returns, so injected members are not yet available inside it.
    return MembersInjectors.injectMembers(membersInjector, new HistoryRepository(
        historyServiceProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<HistoryRepository> create(
      MembersInjector<HistoryRepository> membersInjector,
      Provider<TripHistoryService> historyServiceProvider,
      Provider<StateRelay> stateRelayProvider) {
    return new HistoryRepositoryFactory(membersInjector, historyServiceProvider, stateRelayProvider);
  }
}
