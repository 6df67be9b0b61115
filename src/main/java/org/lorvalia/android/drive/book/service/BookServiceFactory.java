/*
 * Builds a TripBookingService for Dagger from an ApolloClient and an ErrorMapper supplied by
 * providers; get() forwards to newInstance(), and the static create() wraps the two providers in a
 * new factory.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class BookServiceFactory implements Factory<TripBookingService> {
  private final Provider<ApolloClient> apolloClientProvider;
  private final Provider<ErrorMapper> errorMapperProvider;

  @Override
  public TripBookingService get() {
    return newInstance();
  }

  public BookServiceFactory(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    // Enforced only when assertions are enabled at runtime; without them a null provider fails
    // later, at its first get().
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  public TripBookingService newInstance() {
    // Both providers are asked again on each call, so every get() yields a new service.
    return new TripBookingService(apolloClientProvider.get(), errorMapperProvider.get());
  }

  public static Factory<TripBookingService> create(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new BookServiceFactory(apolloClientProvider, errorMapperProvider);
  }
}
