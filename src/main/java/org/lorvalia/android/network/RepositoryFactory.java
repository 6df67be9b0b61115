/*
 * Supplies an ErrorMapper built around the StateRelay from its provider, creating a new
 * ErrorMapper on every get().
 */
package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;

public final class RepositoryFactory implements Factory<ErrorMapper> {
  private final Provider<StateRelay> stateRelayProvider;

  public RepositoryFactory(Provider<StateRelay> stateRelayProvider) {
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
  }

  @Override
  public ErrorMapper get() {
    // The StateRelay is fetched per call, so each ErrorMapper gets whatever instance the provider
    // returns.
    return new ErrorMapper(stateRelayProvider.get());
  }

  public static Factory<ErrorMapper> create(Provider<StateRelay> stateRelayProvider) {
    return new RepositoryFactory(stateRelayProvider);
  }
}
