/*
 * Supplies RouteMapController instances, each built from a Context and a MapController taken from
 * providers when get() is called. The factory keeps no instance between calls.
 */
package org.lorvalia.android.common.map.route;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;

public final class RouteDrawerFactory implements Factory<RouteMapController> {
  private final Provider<Context> context;

  private final Provider<MapController> mapController;

  public RouteDrawerFactory(Provider<Context> context, Provider<MapController> mapController) {
    // The assertions catch a null provider only when the runtime enables them. Otherwise the
    // failure shows up in get().
    assert context != null;
    this.context = context;
    assert mapController != null;
    this.mapController = mapController;
  }

  @Override
  public RouteMapController get() {
    return new RouteMapController(context.get(), mapController.get());
  }

  public static Factory<RouteMapController> create(Provider<Context> context,
      Provider<MapController> mapController) {
    return new RouteDrawerFactory(context, mapController);
  }
}
