/*
 * Creates a new ChatRepository on every get() call from the ApolloClient and ErrorMapper that its
 * two providers return. Nothing is cached here, so any sharing of the repository depends on the
 * providers' own scoping.
 */
package org.lorvalia.android.chat.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class ChatServiceFactory implements Factory<ChatRepository> {
  private final Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public ChatServiceFactory(
      Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public ChatRepository get() {
    // Providers are queried in argument order, client first, so a throwing client provider stops
    // before the error mapper is fetched.
    return new ChatRepository(apolloClientProvider.get(), errorMapperProvider.get());
  }

  public static Factory<ChatRepository> create(
      Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new ChatServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
