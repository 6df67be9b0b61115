package org.lorvalia.android.wallet.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

/**
 * Each get() constructs a new WalletService from the current provider values, so nothing is shared
 * between calls.
 */
public final class ServiceFactory implements Factory<WalletService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> apiServiceProvider;

  public ServiceFactory(
      Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> apiServiceProvider) {
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert apiServiceProvider != null;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public WalletService get() {
      return new WalletService(apolloClientProvider.get(), apiServiceProvider.get());
  }

  public static Factory<WalletService> create(
      Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> apiServiceProvider) {

      return new ServiceFactory(apolloClientProvider, apiServiceProvider);
  }
}
