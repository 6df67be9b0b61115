// Stand-in for RxLocation's FusedLocation (com.patloew.rxlocation): last known location and
// location updates, read from Android's LocationManager instead of Play services. As with the real
// one, the caller must hold the location permission; without it the streams fail with a
// SecurityException.
package com.patloew.rxlocation;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import java.util.concurrent.Callable;

public class FusedLocation {
  private final RxLocation rxLocation;

  FusedLocation(RxLocation rxLocation) {
    this.rxLocation = rxLocation;
  }

  /** The newest fix any enabled provider holds; completes empty when none has one. */
  public Maybe<Location> lastLocation() {
    return Maybe.defer(new Callable<MaybeSource<Location>>() {
      @Override
      public MaybeSource<Location> call() {
        LocationManager locationManager = rxLocation.locationManager();
        Location newest = null;
        for (String provider : locationManager.getProviders(true)) {
          Location location = locationManager.getLastKnownLocation(provider);
          if (location != null && (newest == null || location.getTime() > newest.getTime())) {
            newest = location;
          }
        }
        return newest == null ? Maybe.<Location>empty() : Maybe.just(newest);
      }
    });
  }

  /**
   * Every fix of the provider that matches the request's priority, at the request's interval,
   * delivered on the main looper until the subscription is disposed.
   */
  public Observable<Location> updates(final LocationRequest locationRequest) {
    return Observable.create(new ObservableOnSubscribe<Location>() {
      @Override
      public void subscribe(final ObservableEmitter<Location> emitter) {
        final LocationManager locationManager = rxLocation.locationManager();
        final LocationListener listener = new LocationListener() {
          @Override
          public void onLocationChanged(Location location) {
            emitter.onNext(location);
          }

          @Override
          public void onStatusChanged(String provider, int status, Bundle extras) {}

          @Override
          public void onProviderEnabled(String provider) {}

          @Override
          public void onProviderDisabled(String provider) {}
        };
        locationManager.requestLocationUpdates(RxLocation.providerFor(locationRequest),
            locationRequest.getInterval(), 0f, listener, Looper.getMainLooper());
        emitter.setCancellable(new Cancellable() {
          @Override
          public void cancel() {
            locationManager.removeUpdates(listener);
          }
        });
      }
    });
  }
}
