/*
 * Produces FavoritePlacesPresenter2 instances. It draws a session manager, map markers, a favorite
 * place repository and a scheduler from their providers and passes them to the constructor in that
 * order. The create method does the same work as the public constructor but returns the result
 * typed as Factory.
 */
package org.lorvalia.android.common.map.favorites;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class PlacesPresenterFactory implements Factory<FavoritePlacesPresenter2> {
  private final Provider<UserSessionManager> userRepository;

  private final Provider<MapMarkers> mapMarkers;

  private final Provider<FavoritePlaceRepository> placesRepository;

  private final Provider<Scheduler> scheduler;

  public PlacesPresenterFactory(Provider<UserSessionManager> userRepository,
      Provider<MapMarkers> mapMarkers, Provider<FavoritePlaceRepository> placesRepository,
      Provider<Scheduler> scheduler) {
    // These asserts catch a null provider only when assertions are on.
    assert userRepository != null;
    this.userRepository = userRepository;
    assert mapMarkers != null;
    this.mapMarkers = mapMarkers;
    assert placesRepository != null;
    this.placesRepository = placesRepository;
    assert scheduler != null;
    this.scheduler = scheduler;
  }

  @Override
  public FavoritePlacesPresenter2 get() {
    // Nothing is cached, so two get() calls give two distinct presenters, even if the providers
    // return shared dependencies.
    return new FavoritePlacesPresenter2(userRepository.get(), mapMarkers.get(),
        placesRepository.get(), scheduler.get());
  }

  public static Factory<FavoritePlacesPresenter2> create(
      Provider<UserSessionManager> userRepository, Provider<MapMarkers> mapMarkers,
      Provider<FavoritePlaceRepository> placesRepository, Provider<Scheduler> scheduler) {
    return new PlacesPresenterFactory(userRepository, mapMarkers, placesRepository, scheduler);
  }
}
