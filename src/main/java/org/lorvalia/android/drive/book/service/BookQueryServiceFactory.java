/*
 * Builds a DismissReasonsRepository for Dagger from an ApolloClient and an ErrorMapper taken from
 * their providers; get() delegates to newInstance(), and the static create() wraps the two
 * providers in a new factory.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class BookQueryServiceFactory implements Factory<DismissReasonsRepository> {
  private final Provider<ApolloClient> apolloClientProvider;
  private final Provider<ErrorMapper> errorMapperProvider;

  @Override
  public DismissReasonsRepository get() {
    return newInstance();
  }

  public BookQueryServiceFactory(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    // These checks run only when the JVM has assertions enabled; otherwise a null provider goes
    // unnoticed until the first newInstance() call.
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  public DismissReasonsRepository newInstance() {
    // Each call queries both providers again and returns a new repository.
    return new DismissReasonsRepository(apolloClientProvider.get(), errorMapperProvider.get());
  }

  public static Factory<DismissReasonsRepository> create(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new BookQueryServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
