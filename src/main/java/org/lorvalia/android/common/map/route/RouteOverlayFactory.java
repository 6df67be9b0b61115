/*
 * Wires a RouteFetchingLayer from a Context, a RouteFetchingPresenter and a MapController. Each
 * get() call asks all three providers again, so a layer gets a fresh presenter only if the
 * presenter provider makes one; this class does no caching or scoping.
 */
package org.lorvalia.android.common.map.route;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.map.MapController;

public final class RouteOverlayFactory implements Factory<RouteFetchingLayer> {
  private final Provider<Context> context;

  private final Provider<RouteFetchingPresenter> routeFetchingPresenter;

  private final Provider<MapController> mapController;

  public RouteOverlayFactory(Provider<Context> context,
      Provider<RouteFetchingPresenter> routeFetchingPresenter,
      Provider<MapController> mapController) {
    assert context != null;
    this.context = context;
    assert routeFetchingPresenter != null;
    this.routeFetchingPresenter = routeFetchingPresenter;
    assert mapController != null;
    this.mapController = mapController;
  }

  @Override
  public RouteFetchingLayer get() {
    // Arguments are resolved left to right: the context, then the presenter, then the map
    // controller. This is also the order in which their provider chains run.
    return new RouteFetchingLayer(context.get(), routeFetchingPresenter.get(), mapController.get());
  }

  public static Factory<RouteFetchingLayer> create(Provider<Context> context,
      Provider<RouteFetchingPresenter> routeFetchingPresenter,
      Provider<MapController> mapController) {
    return new RouteOverlayFactory(context, routeFetchingPresenter, mapController);
  }
}
