/*
 * Dagger factory whose product is a TripFeedRepository: each get() builds one from a
 * TripFeedService and a StateRelay, then applies the repository's MembersInjector to it before
 * returning it. The injector and both providers are fixed at construction and reused for every
 * call.
 */
package org.lorvalia.android.feed;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.feed.service.TripFeedService;

public final class TripFeedInteractorFactory implements Factory<TripFeedRepository> {
  private final MembersInjector<TripFeedRepository> membersInjector;
  private final Provider<TripFeedService> feedServiceProvider;
  private final Provider<StateRelay> stateRelayProvider;

  /**
   * These non-null assertions are checked only when assertions are enabled.
   */
  public TripFeedInteractorFactory(MembersInjector<TripFeedRepository> membersInjector, Provider<TripFeedService> feedServiceProvider, Provider<StateRelay> stateRelayProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert feedServiceProvider != null;
    this.feedServiceProvider = feedServiceProvider;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public TripFeedRepository get() {
    // The service is fetched before the relay, matching the constructor's parameter order; field
    // injection follows construction.
    return MembersInjectors.injectMembers(membersInjector, new TripFeedRepository(feedServiceProvider.get(), stateRelayProvider.get()));
  }

  public static Factory<TripFeedRepository> create(MembersInjector<TripFeedRepository> membersInjector, Provider<TripFeedService> feedServiceProvider, Provider<StateRelay> stateRelayProvider) {
    return new TripFeedInteractorFactory(membersInjector, feedServiceProvider, stateRelayProvider);
  }
}
