/*
 * Dagger factory that builds a TripHistoryService from an ApolloClient and an ErrorMapper, taking
 * both from their providers on every get() call.
 */
package org.lorvalia.android.history.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class TripHistoryServiceFactory implements Factory<TripHistoryService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public TripHistoryServiceFactory(
      Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    // These checks run only when the JVM has assertions enabled.
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  /**
   * Creates a new service on each call, and nothing is cached here.
   */
  @Override
  public TripHistoryService get() {
    // The ErrorMapper goes second, after the ApolloClient.
    return new TripHistoryService(apolloClientProvider.get(), errorMapperProvider.get());
  }

  /**
   * Static entry point that does the same as calling the constructor.
   */
  public static Factory<TripHistoryService> create(
      Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new TripHistoryServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
