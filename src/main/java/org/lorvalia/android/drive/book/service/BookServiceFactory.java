package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

/**
 * Every get() builds a new TripBookingService from fresh provider values; no instance is cached
 * here.
 */
public final class BookServiceFactory implements Factory<TripBookingService> {
  private final Provider<ApolloClient> apolloClientProvider;
  private final Provider<ErrorMapper> networkServiceProvider;

  @Override
  public TripBookingService get() {
    return newInstance();
  }

  public BookServiceFactory(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> networkServiceProvider) {
    // These checks run only with assertions enabled; otherwise a null provider surfaces on the
    // first get().
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert networkServiceProvider != null;
    this.networkServiceProvider = networkServiceProvider;
  }

  public TripBookingService newInstance() {
    return new TripBookingService(apolloClientProvider.get(), networkServiceProvider.get());
  }

  public static Factory<TripBookingService> create(Provider<ApolloClient> apolloClientProvider,
      Provider<ErrorMapper> networkServiceProvider) {
    return new BookServiceFactory(apolloClientProvider, networkServiceProvider);
  }
}
