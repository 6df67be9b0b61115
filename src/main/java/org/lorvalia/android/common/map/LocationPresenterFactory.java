/*
 * Creates a MapBoundsProvider from a Maybe<Location> and a UserSessionManager, reading both
 * providers on every get() call. The Maybe is passed on without subscribing to it, which leaves
 * any location work to MapBoundsProvider.
 */
package org.lorvalia.android.common.map;

import android.location.Location;

import dagger.internal.Factory;

import io.reactivex.Maybe;

import javax.inject.Provider;

import org.lorvalia.android.user.di.UserSessionManager;

public final class LocationPresenterFactory implements Factory<MapBoundsProvider> {
  private final Provider<Maybe<Location>> locationSource;

  private final Provider<UserSessionManager> userRepository;

  public LocationPresenterFactory(Provider<Maybe<Location>> locationSource,
      Provider<UserSessionManager> userRepository) {
    // These null checks run only when assertions are enabled.
    assert locationSource != null;
    this.locationSource = locationSource;
    assert userRepository != null;
    this.userRepository = userRepository;
  }

  @Override
  public MapBoundsProvider get() {
    return new MapBoundsProvider(locationSource.get(), userRepository.get());
  }

  public static Factory<MapBoundsProvider> create(Provider<Maybe<Location>> locationSource,
      Provider<UserSessionManager> userRepository) {
    return new LocationPresenterFactory(locationSource, userRepository);
  }
}
