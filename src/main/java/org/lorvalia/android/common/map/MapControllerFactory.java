/*
 * Assembles a MapController from a MapBoundsProvider, a PlacesService and a Scheduler, pulling
 * each from its provider on every get() call. Whether controllers share one bounds provider
 * depends on how that provider is bound, not on this class.
 */
package org.lorvalia.android.common.map;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.PlacesService;

public final class MapControllerFactory implements Factory<MapController> {
  private final Provider<MapBoundsProvider> mapBoundsProvider;

  private final Provider<PlacesService> placesService;

  private final Provider<Scheduler> scheduler;

  public MapControllerFactory(Provider<MapBoundsProvider> mapBoundsProvider,
      Provider<PlacesService> placesService, Provider<Scheduler> scheduler) {
    assert mapBoundsProvider != null;
    this.mapBoundsProvider = mapBoundsProvider;
    assert placesService != null;
    this.placesService = placesService;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public MapController get() {
    // Arguments are fetched left to right, so the bounds provider is resolved before the places
    // service and the scheduler.
    return new MapController(mapBoundsProvider.get(), placesService.get(), scheduler.get());
  }

  public static Factory<MapController> create(Provider<MapBoundsProvider> mapBoundsProvider,
      Provider<PlacesService> placesService, Provider<Scheduler> scheduler) {
    return new MapControllerFactory(mapBoundsProvider, placesService, scheduler);
  }
}
