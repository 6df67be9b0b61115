package org.lorvalia.android.drive.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperLayer;
import org.lorvalia.android.drive.create.MapMarkers;

/**
 * Fills six fields of DefineRouteScreenActivity from providers. Parameter names differ from the
 * fields they feed, for example routeMapHelper fills routeHelperLayer. Follow the assignments, not
 * the names.
 */
public final class DefineRouteScreenActivityMembersInjector
    implements MembersInjector<DefineRouteScreenActivity> {
  private final Provider<RouteSelectionCoordinator> routeMapHelper;

  private final Provider<DefineRouteHelperLayer> defineRouteEventSource;

  private final Provider<MapMarkers> createRouteHelper;

  private final Provider<DefineRoutePresenter> presenter;

  private final Provider<MapController> mapController;

  private final Provider<FavoritePlacesPresenter2> mapPreferences;

  public DefineRouteScreenActivityMembersInjector(
      Provider<RouteSelectionCoordinator> routeMapHelper,
      Provider<DefineRouteHelperLayer> defineRouteEventSource,
      Provider<MapMarkers> createRouteHelper,
      Provider<DefineRoutePresenter> presenter,
      Provider<MapController> mapController,
      Provider<FavoritePlacesPresenter2> mapPreferences) {
    // These asserts are skipped unless assertions are enabled, so a null provider surfaces only
    // when injectMembers calls it.
    assert routeMapHelper != null;
    this.routeMapHelper = routeMapHelper;
    assert defineRouteEventSource != null;
    this.defineRouteEventSource = defineRouteEventSource;
    assert createRouteHelper != null;
    this.createRouteHelper = createRouteHelper;
    assert presenter != null;
    this.presenter = presenter;
    assert mapController != null;
    this.mapController = mapController;
    assert mapPreferences != null;
    this.mapPreferences = mapPreferences;
  }

  @Override
  public void injectMembers(DefineRouteScreenActivity instance) {
    // This check runs even with assertions off, and it throws before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried once per injection. The activity gets whatever instance the
    // provider hands out at that point.
    instance.routeHelperLayer = routeMapHelper.get();
    instance.defineRouteHelperLayer = defineRouteEventSource.get();
    instance.markersLayer = createRouteHelper.get();
    instance.presenter = presenter.get();
    instance.mapLayer = mapController.get();
    instance.favoritePlacesLayer = mapPreferences.get();
  }

  public static MembersInjector<DefineRouteScreenActivity> create(
      Provider<RouteSelectionCoordinator> routeMapHelper,
      Provider<DefineRouteHelperLayer> defineRouteEventSource,
      Provider<MapMarkers> createRouteHelper,
      Provider<DefineRoutePresenter> presenter,
      Provider<MapController> mapController,
      Provider<FavoritePlacesPresenter2> mapPreferences) {
    return new DefineRouteScreenActivityMembersInjector(
        routeMapHelper,
        defineRouteEventSource,
        createRouteHelper,
        presenter,
        mapController,
        mapPreferences);
  }
}
