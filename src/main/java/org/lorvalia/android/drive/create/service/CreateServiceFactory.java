/*
 * Dagger factory that builds a new CreateDriveInteractor on each get() call from an ApolloClient
 * and an ErrorMapper, each fetched from its Provider at that moment.
 */
package org.lorvalia.android.drive.create.service;

import org.lorvalia.android.network.ErrorMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateServiceFactory implements Factory<CreateDriveInteractor> {
  private final Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private final Provider<ErrorMapper> errorMapper;

  @Override public CreateDriveInteractor get() {
    return newService();
  }

  /**
   * The asserts run only when the JVM has assertions enabled; otherwise a null Provider is stored
   * as is.
   */
  public CreateServiceFactory(Provider<com.apollographql.apollo.ApolloClient> apolloClient,
      Provider<ErrorMapper> errorMapper) {
    assert apolloClient != null;
    this.apolloClient = apolloClient;
    assert errorMapper != null;
    this.errorMapper = errorMapper;
  }

  /**
   * Calls both providers on every call, so whether the client and mapper are shared depends on how
   * those providers are bound.
   */
  public CreateDriveInteractor newService() {
    return new CreateDriveInteractor(apolloClient.get(), errorMapper.get());
  }

  public static Factory<CreateDriveInteractor> create(Provider<com.apollographql.apollo.ApolloClient> apolloClient,
      Provider<ErrorMapper> errorMapper) {
    return new CreateServiceFactory(apolloClient, errorMapper);
  }
}
