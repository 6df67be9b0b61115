/*
 * Fills the field dependencies of a `DefineRouteScreenActivity`. The six providers are fixed at
 * construction. Each `injectMembers` call asks every provider for a value and stores it straight
 * into a field of the activity. Every call uses a fresh `get()`, so whether two activities share
 * an object depends on how each provider is scoped, not on this class. `create` is the static
 * entry point and just calls the constructor.
 */
package org.lorvalia.android.drive.route;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperLayer;
import org.lorvalia.android.drive.create.MapMarkers;

/**
 * Fills six fields of DefineRouteScreenActivity from providers. Parameters are named after what
 * they provide, which often differs from the field they feed: for example routeSelectionCoordinator
 * fills routeHelperLayer. Follow the assignments, not the names.
 */
public final class DefineRouteScreenActivityMembersInjector
    implements MembersInjector<DefineRouteScreenActivity> {
  private final Provider<RouteSelectionCoordinator> routeSelectionCoordinator;

  private final Provider<DefineRouteHelperLayer> defineRouteHelperLayer;

  private final Provider<MapMarkers> mapMarkers;

  private final Provider<DefineRoutePresenter> presenter;

  private final Provider<MapController> mapController;

  private final Provider<FavoritePlacesPresenter2> favoritePlacesPresenter;

  public DefineRouteScreenActivityMembersInjector(
      Provider<RouteSelectionCoordinator> routeSelectionCoordinator,
      Provider<DefineRouteHelperLayer> defineRouteHelperLayer,
      Provider<MapMarkers> mapMarkers,
      Provider<DefineRoutePresenter> presenter,
      Provider<MapController> mapController,
      Provider<FavoritePlacesPresenter2> favoritePlacesPresenter) {
    // The asserts reject null providers only when JVM assertions are enabled. Without them, a null
    // provider is stored and only fails inside `injectMembers`.
    assert routeSelectionCoordinator != null;
    this.routeSelectionCoordinator = routeSelectionCoordinator;
    assert defineRouteHelperLayer != null;
    this.defineRouteHelperLayer = defineRouteHelperLayer;
    assert mapMarkers != null;
    this.mapMarkers = mapMarkers;
    assert presenter != null;
    this.presenter = presenter;
    assert mapController != null;
    this.mapController = mapController;
    assert favoritePlacesPresenter != null;
    this.favoritePlacesPresenter = favoritePlacesPresenter;
  }

  @Override
  public void injectMembers(DefineRouteScreenActivity instance) {
    // The null check runs before any provider is asked for a value. A null activity therefore
    // costs no provider calls and leaves no partial work.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are assigned one at a time in this order. If a provider throws, the fields above
    // it are already set and the ones below stay as they were, so the activity is left partly
    // injected.
    instance.routeHelperLayer = routeSelectionCoordinator.get();
    instance.defineRouteHelperLayer = defineRouteHelperLayer.get();
    instance.markersLayer = mapMarkers.get();
    instance.presenter = presenter.get();
    instance.mapLayer = mapController.get();
    instance.favoritePlacesLayer = favoritePlacesPresenter.get();
  }

  /**
   * A static factory with the same argument order as the constructor. Callers must pass the
   * providers in exactly this order, because two of them could be mixed up without a type error
   * only if they shared a type, and here none do.
   */
  public static MembersInjector<DefineRouteScreenActivity> create(
      Provider<RouteSelectionCoordinator> routeSelectionCoordinator,
      Provider<DefineRouteHelperLayer> defineRouteHelperLayer,
      Provider<MapMarkers> mapMarkers,
      Provider<DefineRoutePresenter> presenter,
      Provider<MapController> mapController,
      Provider<FavoritePlacesPresenter2> favoritePlacesPresenter) {
    return new DefineRouteScreenActivityMembersInjector(
        routeSelectionCoordinator,
        defineRouteHelperLayer,
        mapMarkers,
        presenter,
        mapController,
        favoritePlacesPresenter);
  }
}
