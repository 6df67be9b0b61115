package org.lorvalia.android.drive.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.drive.create.MapMarkers;

/**
 * Sets four fields of EditRideScreenActivity directly, so those fields must stay non-private and
 * assignable.
 */
public final class EditRideScreenActivityMembersInjector implements MembersInjector<EditRideScreenActivity> {
    private final Provider<EditRideScreenPresenter> presenterProvider;
    private final Provider<RouteSelectionCoordinator> routeProvider;
    private final Provider<MapController> mapProvider;
    private final Provider<MapMarkers> createFactoryProvider;

    @Override
    public void injectMembers(EditRideScreenActivity instance) {
        injectEditRideScreenActivity(instance);
    }

    /**
     * These null checks are asserts and only run with assertions enabled. Otherwise a null
     * provider passes here and fails later, at injection.
     */
    public EditRideScreenActivityMembersInjector(Provider<EditRideScreenPresenter> presenterProvider, Provider<RouteSelectionCoordinator> routeProvider, Provider<MapController> mapProvider, Provider<MapMarkers> createFactoryProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert routeProvider != null;
        this.routeProvider = routeProvider;
        assert mapProvider != null;
        this.mapProvider = mapProvider;
        assert createFactoryProvider != null;
        this.createFactoryProvider = createFactoryProvider;
    }

    public static MembersInjector<EditRideScreenActivity> create(Provider<EditRideScreenPresenter> presenterProvider, Provider<RouteSelectionCoordinator> routeProvider, Provider<MapController> mapProvider, Provider<MapMarkers> createFactoryProvider) {
        return new EditRideScreenActivityMembersInjector(presenterProvider, routeProvider, mapProvider, createFactoryProvider);
    }

    /**
     * A null target fails before any provider is called. Each field then gets its own get() call,
     * in the order presenter, route coordinator, map controller, markers. Whether instances repeat
     * across injections depends only on the providers passed in.
     */
    public void injectEditRideScreenActivity(EditRideScreenActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
        instance.routeHelperLayer = routeProvider.get();
        instance.mapLayer = mapProvider.get();
        instance.markersLayer = createFactoryProvider.get();
    }
}
