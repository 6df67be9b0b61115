/*
 * Builds a RouteSelectionCoordinator from a RouteFetchingLayer and a RouteMapController, pulling
 * both from providers on each get() call and keeping neither.
 */
package org.lorvalia.android.common.map.route;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RouteRendererFactory implements Factory<RouteSelectionCoordinator> {
  private final Provider<RouteFetchingLayer> routeOverlay;

  private final Provider<RouteMapController> routeDrawer;

  public RouteRendererFactory(Provider<RouteFetchingLayer> routeOverlay,
      Provider<RouteMapController> routeDrawer) {
    assert routeOverlay != null;
    this.routeOverlay = routeOverlay;
    assert routeDrawer != null;
    this.routeDrawer = routeDrawer;
  }

  @Override
  public RouteSelectionCoordinator get() {
    // The overlay provider is read before the drawer provider, and each is asked exactly once per
    // call.
    return new RouteSelectionCoordinator(routeOverlay.get(), routeDrawer.get());
  }

  public static Factory<RouteSelectionCoordinator> create(
      Provider<RouteFetchingLayer> routeOverlay, Provider<RouteMapController> routeDrawer) {
    return new RouteRendererFactory(routeOverlay, routeDrawer);
  }
}
