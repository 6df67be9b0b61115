/*
 * Fills the four injected fields of an EditRideScreenActivity from providers given at
 * construction. A component creates it once through create, and each injectMembers call pulls a
 * value from every provider and writes it straight into the activity's fields. Whether the
 * activity gets new or shared objects therefore depends on how each provider was built.
 */
package org.lorvalia.android.drive.edit;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.drive.create.MapMarkers;

public final class EditRideScreenActivityMembersInjector implements MembersInjector<EditRideScreenActivity> {
    private final Provider<EditRideScreenPresenter> presenterProvider;
    private final Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;
    private final Provider<MapController> mapControllerProvider;
    private final Provider<MapMarkers> mapMarkersProvider;

    @Override
    public void injectMembers(EditRideScreenActivity instance) {
        injectEditRideScreenActivity(instance);
    }

    public EditRideScreenActivityMembersInjector(Provider<EditRideScreenPresenter> presenterProvider, Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider, Provider<MapController> mapControllerProvider, Provider<MapMarkers> mapMarkersProvider) {
        // The assert checks run only when the JVM has assertions enabled; otherwise a null
        // provider is stored and surfaces as a NullPointerException on the first injection.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
        assert routeSelectionCoordinatorProvider != null;
        this.routeSelectionCoordinatorProvider = routeSelectionCoordinatorProvider;
        assert mapControllerProvider != null;
        this.mapControllerProvider = mapControllerProvider;
        assert mapMarkersProvider != null;
        this.mapMarkersProvider = mapMarkersProvider;
    }

    public static MembersInjector<EditRideScreenActivity> create(Provider<EditRideScreenPresenter> presenterProvider, Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider, Provider<MapController> mapControllerProvider, Provider<MapMarkers> mapMarkersProvider) {
        return new EditRideScreenActivityMembersInjector(presenterProvider, routeSelectionCoordinatorProvider, mapControllerProvider, mapMarkersProvider);
    }

    public void injectEditRideScreenActivity(EditRideScreenActivity instance) {
        // A null activity is rejected before any provider runs, so no dependency is created for a
        // missing target.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are assigned directly, so they must be visible to this class rather than private;
        // if one provider throws, the fields set before it stay assigned and the later ones stay
        // untouched.
        instance.presenter = presenterProvider.get();
        instance.routeHelperLayer = routeSelectionCoordinatorProvider.get();
        instance.mapLayer = mapControllerProvider.get();
        instance.markersLayer = mapMarkersProvider.get();
    }
}
