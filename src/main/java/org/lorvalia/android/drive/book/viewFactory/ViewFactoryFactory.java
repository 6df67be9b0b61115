/*
 * Builds an ExpandedDriveViewFactory for dependency injection, handing it the GeocodeCache
 * obtained from the stored provider each time get() is called.
 */
package org.lorvalia.android.drive.book.viewFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.drive.book.service.GeocodeCache;

public final class ViewFactoryFactory implements Factory<ExpandedDriveViewFactory> {
    private final Provider<GeocodeCache> geocodeCacheProvider;

    public ViewFactoryFactory(Provider<GeocodeCache> geocodeCacheProvider) {
        // This null check only runs when Java assertions are enabled; otherwise a null provider is
        // stored and fails on the first get().
        assert geocodeCacheProvider != null;
        this.geocodeCacheProvider = geocodeCacheProvider;
    }

    @Override
    public ExpandedDriveViewFactory get() {
        return new ExpandedDriveViewFactory(geocodeCacheProvider.get());
    }

    public static Factory<ExpandedDriveViewFactory> create(Provider<GeocodeCache> geocodeCacheProvider) {
        return new ViewFactoryFactory(geocodeCacheProvider);
    }
}
