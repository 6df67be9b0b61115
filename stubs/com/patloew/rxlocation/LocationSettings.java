// Stand-in for RxLocation's LocationSettings (com.patloew.rxlocation), which asks Play services
// whether the device settings meet a request and shows their resolution dialog when not. Here the
// answer is whether Android's LocationManager has the request's provider enabled; no dialog is
// shown.
package com.patloew.rxlocation;

import com.google.android.gms.location.LocationRequest;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public class LocationSettings {
  private final RxLocation rxLocation;

  LocationSettings(RxLocation rxLocation) {
    this.rxLocation = rxLocation;
  }

  public Single<Boolean> checkAndHandleResolution(final LocationRequest locationRequest) {
    return Single.fromCallable(new Callable<Boolean>() {
      @Override
      public Boolean call() {
        return rxLocation.locationManager()
            .isProviderEnabled(RxLocation.providerFor(locationRequest));
      }
    });
  }
}
