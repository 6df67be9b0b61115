package org.lorvalia.android.common.map;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.PlacesService;

/**
 * Each get() builds a new MapController. Whether the MapBoundsProvider it receives is shared
 * depends on how that provider is scoped.
 */
public final class MapControllerFactory implements Factory<MapController> {
  private final Provider<MapBoundsProvider> mapPresenter;

  private final Provider<PlacesService> driveCreateService;

  private final Provider<Scheduler> scheduler;

  public MapControllerFactory(Provider<MapBoundsProvider> mapPresenter,
      Provider<PlacesService> driveCreateService, Provider<Scheduler> scheduler) {
    // These asserts are skipped unless assertions are enabled, so by default null providers are
    // not rejected here.
    assert mapPresenter != null;
    this.mapPresenter = mapPresenter;
    assert driveCreateService != null;
    this.driveCreateService = driveCreateService;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public MapController get() {
    return new MapController(mapPresenter.get(), driveCreateService.get(), scheduler.get());
  }

  public static Factory<MapController> create(Provider<MapBoundsProvider> mapPresenter,
      Provider<PlacesService> driveCreateService, Provider<Scheduler> scheduler) {
    return new MapControllerFactory(mapPresenter, driveCreateService, scheduler);
  }
}
