package org.lorvalia.android.drive.routine;

import dagger.MembersInjector;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.drive.create.MapMarkers;

import javax.inject.Provider;

/**
 * Fills the injected fields of an EditRoutineActivity that already exists. It never constructs the
 * activity.
 */
public final class EditRoutineActivity_MembersInjector implements MembersInjector<EditRoutineActivity> {

  private final Provider<EditRoutinePresenter> presenterProvider;

  private final Provider<RouteSelectionCoordinator> routeControllerProvider;

  private final Provider<MapController> mapHelperProvider;

  private final Provider<MapMarkers> tripCreatorProvider;

  public EditRoutineActivity_MembersInjector(Provider<EditRoutinePresenter> presenterProvider,
      Provider<RouteSelectionCoordinator> routeControllerProvider,
      Provider<MapController> mapHelperProvider, Provider<MapMarkers> tripCreatorProvider) {
    // These asserts run only with assertions enabled. Otherwise a null provider surfaces later,
    // when injectMembers calls it.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
    assert routeControllerProvider != null;
    this.routeControllerProvider = routeControllerProvider;
    assert mapHelperProvider != null;
    this.mapHelperProvider = mapHelperProvider;
    assert tripCreatorProvider != null;
    this.tripCreatorProvider = tripCreatorProvider;
  }

  public static MembersInjector<EditRoutineActivity> create(
      Provider<EditRoutinePresenter> presenterProvider,
      Provider<RouteSelectionCoordinator> routeControllerProvider,
      Provider<MapController> mapHelperProvider, Provider<MapMarkers> tripCreatorProvider) {
    return new EditRoutineActivity_MembersInjector(
        presenterProvider, routeControllerProvider, mapHelperProvider, tripCreatorProvider);
  }

  @Override
  public void injectMembers(EditRoutineActivity instance) {
    // Checked before any provider is called, so a null target never triggers a lookup.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls every provider again. Whether objects are shared depends on the
    // providers. Field and provider names differ: routeControllerProvider fills
    // routeSelectionCoordinator, mapHelperProvider fills mapController, and tripCreatorProvider
    // fills mapMarkers.
    instance.presenter = presenterProvider.get();
    instance.routeHelperLayer = routeControllerProvider.get();
    instance.mapLayer = mapHelperProvider.get();
    instance.markersLayer = tripCreatorProvider.get();
  }
}
