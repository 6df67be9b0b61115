/*
 * A Dagger factory that builds a TripFeedService from three providers: an ApolloClient, a
 * PushNotificationStore and an ErrorMapper. The constructor only stores the providers. get()
 * resolves them in that order and passes them to the service constructor, and create() is the
 * static entry point that wiring code calls.
 */
package org.lorvalia.android.feed.service;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.notifications.service.PushNotificationStore;

public final class FeedServiceFactory implements Factory<TripFeedService> {
  private final Provider<ApolloClient> apolloClientProvider;

  private final Provider<PushNotificationStore> notificationsServiceProvider;

  private final Provider<ErrorMapper> errorMapperProvider;

  public FeedServiceFactory(
      Provider<ApolloClient> apolloClientProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    // These asserts run only with assertions enabled; otherwise a null provider goes unnoticed
    // until get() dereferences it.
    assert apolloClientProvider != null;
    this.apolloClientProvider = apolloClientProvider;
    assert notificationsServiceProvider != null;
    this.notificationsServiceProvider = notificationsServiceProvider;
    assert errorMapperProvider != null;
    this.errorMapperProvider = errorMapperProvider;
  }

  @Override
  public TripFeedService get() {
    // Nothing is cached here, so two get() calls make two service instances, each from its own
    // round of provider calls.
    return new TripFeedService(
        apolloClientProvider.get(), notificationsServiceProvider.get(), errorMapperProvider.get());
  }

  public static Factory<TripFeedService> create(
      Provider<ApolloClient> apolloClientProvider,
      Provider<PushNotificationStore> notificationsServiceProvider,
      Provider<ErrorMapper> errorMapperProvider) {
    return new org.lorvalia.android.feed.service.FeedServiceFactory(
        apolloClientProvider, notificationsServiceProvider, errorMapperProvider);
  }
}
