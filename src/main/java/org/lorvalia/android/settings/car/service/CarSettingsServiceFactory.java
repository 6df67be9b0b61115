/*
 * Creates a CarService from an ApolloClient and an ErrorMapper, each read from its own provider.
 * get() only forwards to createService(), so both paths make a new service per call and ask both
 * providers again.
 */
package org.lorvalia.android.settings.car.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class CarSettingsServiceFactory implements Factory<CarService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  @Override
  public CarService get() {
    return createService();
  }

  public CarSettingsServiceFactory(Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  /**
   * Public, so callers holding this concrete factory can build a service directly; the result
   * matches what get() returns.
   */
  public CarService createService() {
    return new CarService(apolloClientProvider.get(), errorMapperProvider.get());
  }

  public static Factory<CarService> create(
      Provider<ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
    return new CarSettingsServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
