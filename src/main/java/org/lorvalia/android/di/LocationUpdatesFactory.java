/*
 * Produces the Observable stream of location updates from two dependencies. Each get call pulls an
 * RxLocation and then a LocationRequest from their providers, and hands both to the module's
 * locationUpdates method. The module decides how the stream is built. This class only gathers the
 * inputs and rejects a null result with a NullPointerException.
 */
package org.lorvalia.android.di;

import android.location.Location;

import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;

import dagger.internal.Factory;

import io.reactivex.Observable;

import javax.inject.Provider;

public final class LocationUpdatesFactory implements Factory<Observable<Location>> {
  private final AppModule module;
  private final Provider<RxLocation> rxLocationProvider;
  private final Provider<LocationRequest> locationRequestProvider;

  public LocationUpdatesFactory(
      AppModule module,
      Provider<RxLocation> rxLocationProvider,
      Provider<LocationRequest> locationRequestProvider) {
    assert module != null;
    this.module = module;
    assert rxLocationProvider != null;
    this.rxLocationProvider = rxLocationProvider;
    assert locationRequestProvider != null;
    this.locationRequestProvider = locationRequestProvider;
  }

  @Override
  public Observable<Location> get() {
    // Both providers are queried on every call, so if they do not cache, each stream gets its own
    // RxLocation and request.
    return dagger.internal.Preconditions
        .checkNotNull(module.locationUpdates(
            rxLocationProvider.get(), locationRequestProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Observable<Location>> create(
      AppModule module,
      Provider<RxLocation> rxLocationProvider,
      Provider<LocationRequest> locationRequestProvider) {
    return new LocationUpdatesFactory(module, rxLocationProvider, locationRequestProvider);
  }
}
