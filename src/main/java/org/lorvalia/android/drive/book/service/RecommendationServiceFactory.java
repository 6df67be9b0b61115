/*
 * Supplies TripService instances as a dependency-injection Factory: each get builds a new
 * TripService from whatever the three providers return at that moment. The providers are stored at
 * construction and asked again on every call, so nothing is cached here.
 */
package org.lorvalia.android.drive.book.service;

import com.apollographql.apollo.ApolloClient;
import dagger.internal.Factory;

import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.network.ErrorMapper;

import javax.inject.Provider;

@SuppressWarnings("unused")
public final class RecommendationServiceFactory implements Factory<TripService> {
    private final Provider<ApolloClient> apolloClientProvider;
    private final Provider<ErrorMapper> errorMapperProvider;
    private final Provider<RemoteConfigManager> configProvider;

    public RecommendationServiceFactory(Provider<ApolloClient> apolloClientProvider,
                                        Provider<ErrorMapper> errorMapperProvider,
                                        Provider<RemoteConfigManager> configProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise a null provider
        // surfaces as a NullPointerException at the first get.
        assert apolloClientProvider != null;
        this.apolloClientProvider = apolloClientProvider;
        assert errorMapperProvider != null;
        this.errorMapperProvider = errorMapperProvider;
        assert configProvider != null;
        this.configProvider = configProvider;
    }

    @Override
    public TripService get() {
        return createService();
    }

    public TripService createService() {
        return new TripService(apolloClientProvider.get(),
            errorMapperProvider.get(),
            configProvider.get());
    }

    /**
     * Static entry point that wraps the three providers in a new factory.
     */
    public static Factory<TripService> create(Provider<ApolloClient> apolloProvider,
                                              Provider<ErrorMapper> errorMapperProvider,
                                              Provider<RemoteConfigManager> configProvider) {
        return new RecommendationServiceFactory(apolloProvider, errorMapperProvider, configProvider);
    }
}
