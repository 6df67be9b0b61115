/*
 * Fills the four injectable fields of an EditRoutineActivity from Dagger providers. A caller
 * builds the injector through create or the constructor, passing one provider per field, and later
 * passes an already constructed activity to injectMembers. injectMembers pulls a value from each
 * provider and writes it straight into the activity's fields. The injector holds its providers for
 * its whole lifetime, so one injector can serve many activities.
 */
package org.lorvalia.android.drive.routine;

import dagger.MembersInjector;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.drive.create.MapMarkers;

import javax.inject.Provider;

public final class EditRoutineActivity_MembersInjector implements MembersInjector<EditRoutineActivity> {

  private final Provider<EditRoutinePresenter> presenterProvider;

  private final Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

  private final Provider<MapController> mapControllerProvider;

  private final Provider<MapMarkers> mapMarkersProvider;

  public EditRoutineActivity_MembersInjector(Provider<EditRoutinePresenter> presenterProvider,
      Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider,
      Provider<MapController> mapControllerProvider, Provider<MapMarkers> mapMarkersProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and surfaces as a NullPointerException at the first injectMembers call.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert routeSelectionCoordinatorProvider != null;
    this.routeSelectionCoordinatorProvider = routeSelectionCoordinatorProvider;
    assert mapControllerProvider != null;
    this.mapControllerProvider = mapControllerProvider;
    assert mapMarkersProvider != null;
    this.mapMarkersProvider = mapMarkersProvider;
  }

  /**
   * Forwards to the constructor and adds no caching, so each call yields a separate injector.
   */
  public static MembersInjector<EditRoutineActivity> create(
      Provider<EditRoutinePresenter> presenterProvider,
      Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider,
      Provider<MapController> mapControllerProvider, Provider<MapMarkers> mapMarkersProvider) {
    return new EditRoutineActivity_MembersInjector(
        presenterProvider, routeSelectionCoordinatorProvider, mapControllerProvider, mapMarkersProvider);
  }

  @Override
  public void injectMembers(EditRoutineActivity instance) {
    // A null activity is rejected before any provider is called, so no provider runs for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls every provider again. Whether objects are shared depends on the
    // providers. Field and provider names differ: routeSelectionCoordinatorProvider fills
    // routeHelperLayer, mapControllerProvider fills mapLayer, and mapMarkersProvider fills
    // markersLayer.
    instance.presenter = presenterProvider.get();
    instance.routeHelperLayer = routeSelectionCoordinatorProvider.get();
    instance.mapLayer = mapControllerProvider.get();
    instance.markersLayer = mapMarkersProvider.get();
  }
}
