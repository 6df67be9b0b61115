/*
 * Builds a new WalletService on every get() from the current Apollo client and ErrorMapper, asking
 * both providers each time. create() is how both screen components put it into their chains.
 */
package org.lorvalia.android.wallet.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class ServiceFactory implements Factory<WalletService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public ServiceFactory(
      Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public WalletService get() {
      // The client is fetched before the mapper, so a failing client provider stops the mapper
      // from being asked.
      return new WalletService(apolloClientProvider.get(), errorMapperProvider.get());
  }

  public static Factory<WalletService> create(
      Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {

      return new ServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
