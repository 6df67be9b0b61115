package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.repository.store.StateRelay;

public final class RepositoryFactory implements Factory<ErrorMapper> {
  private final Provider<StateRelay> apiProvider;

  public RepositoryFactory(Provider<StateRelay> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ErrorMapper get() {
    // A new ErrorMapper per call, built around the StateRelay the provider yields at that moment.
    return new ErrorMapper(apiProvider.get());
  }

  public static Factory<ErrorMapper> create(Provider<StateRelay> apiProvider) {
    return new RepositoryFactory(apiProvider);
  }
}
