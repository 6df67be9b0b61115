/*
 * Builds a MapMarkers object for dependency injection from a MapController and an Android Context,
 * each taken from its stored provider on every get() call, so no MapMarkers instance is kept here.
 */
package org.lorvalia.android.drive.create;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;

public final class MapHelperFactory implements Factory<MapMarkers> {
    private final Provider<MapController> mapControllerProvider;

    private final Provider<Context> contextProvider;

    public MapHelperFactory(Provider<MapController> mapControllerProvider, Provider<Context> contextProvider) {
        assert mapControllerProvider != null;
        this.mapControllerProvider = mapControllerProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public MapMarkers get() {
        // The map controller is requested before the context because Java evaluates constructor
        // arguments left to right.
        return new MapMarkers(mapControllerProvider.get(), contextProvider.get());
    }

    public static Factory<MapMarkers> create(Provider<MapController> mapControllerProvider, Provider<Context> contextProvider) {
        return new MapHelperFactory(mapControllerProvider, contextProvider);
    }
}
