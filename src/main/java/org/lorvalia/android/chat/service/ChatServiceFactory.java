package org.lorvalia.android.chat.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

/**
 * Builds a new ChatRepository on every get(), pulling fresh values from both providers.
 */
public final class ChatServiceFactory implements Factory<ChatRepository> {
  private final Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;

  private final Provider<ErrorMapper> networkClientProvider;

  public ChatServiceFactory(
      Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> networkClientProvider) {
    // Checked only when assertions are enabled; otherwise a null provider fails later in get().
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
  }

  @Override
  public ChatRepository get() {
    return new ChatRepository(apolloClientProvider.get(), networkClientProvider.get());
  }

  public static Factory<ChatRepository> create(
      Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> networkClientProvider) {
    return new ChatServiceFactory(apolloClientProvider, networkClientProvider);
  }
}
