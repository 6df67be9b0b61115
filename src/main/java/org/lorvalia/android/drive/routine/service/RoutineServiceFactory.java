/*
 * Dagger factory that builds a RoutineTripService from an Apollo GraphQL client and an
 * ErrorMapper, taking each from its provider at the moment get() runs; create() is the static
 * entry point that wraps the two providers.
 */
package org.lorvalia.android.drive.routine.service;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.network.ErrorMapper;

public final class RoutineServiceFactory implements Factory<RoutineTripService> {
    private final Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;

    private final Provider<ErrorMapper> errorMapperProvider;

    public RoutineServiceFactory(Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
        // These checks run only when assertions are enabled; without them a null provider shows up
        // as a NullPointerException once get() calls it.
        assert apolloClientProvider != null;
        this.apolloClientProvider = apolloClientProvider;
        assert errorMapperProvider != null;
        this.errorMapperProvider = errorMapperProvider;
    }

    @Override
    public RoutineTripService get() {
        return new RoutineTripService(apolloClientProvider.get(), errorMapperProvider.get());
    }

    public static Factory<RoutineTripService> create(Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider, Provider<ErrorMapper> errorMapperProvider) {
        return new RoutineServiceFactory(apolloClientProvider, errorMapperProvider);
    }
}
