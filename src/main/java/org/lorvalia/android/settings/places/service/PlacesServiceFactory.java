/*
 * Dagger factory that builds a FavoritePlaceService from an Apollo client and an ErrorMapper taken
 * from two providers.
 */
package org.lorvalia.android.settings.places.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class PlacesServiceFactory implements Factory<FavoritePlaceService> {
    private final Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;
    private final Provider<ErrorMapper> errorMapperProvider;

    public PlacesServiceFactory(Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null providers are
        // stored without complaint.
        assert apolloClientProvider != null;
        this.apolloClientProvider = apolloClientProvider;
        assert errorMapperProvider != null;
        this.errorMapperProvider = errorMapperProvider;
    }

    @Override
    public FavoritePlaceService get() {
        return newInstance();
    }

    public FavoritePlaceService newInstance() {
        // Each call asks both providers for a value and builds a new service from them.
        return new FavoritePlaceService(apolloClientProvider.get(), errorMapperProvider.get());
    }

    public static Factory<FavoritePlaceService> create(Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
        return new PlacesServiceFactory(apolloClientProvider, errorMapperProvider);
    }
}
