// Stand-in for RxLocation (com.patloew.rxlocation), whose calls go through Google Play services'
// fused location provider, which these machines lack. Only the members the app calls, served by
// Android's LocationManager.
package com.patloew.rxlocation;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.location.LocationRequest;

public class RxLocation {
  final Context ctx;

  private final FusedLocation location;
  private final LocationSettings settings;

  public RxLocation(Context ctx) {
    Context appContext = ctx.getApplicationContext();
    this.ctx = appContext != null ? appContext : ctx;
    this.location = new FusedLocation(this);
    this.settings = new LocationSettings(this);
  }

  public FusedLocation location() {
    return location;
  }

  public LocationSettings settings() {
    return settings;
  }

  LocationManager locationManager() {
    return (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
  }

  /** The LocationManager provider that serves a request of the given priority. */
  static String providerFor(LocationRequest request) {
    switch (request.getPriority()) {
      case LocationRequest.PRIORITY_HIGH_ACCURACY:
        return LocationManager.GPS_PROVIDER;
      case LocationRequest.PRIORITY_NO_POWER:
        return LocationManager.PASSIVE_PROVIDER;
      default:
        return LocationManager.NETWORK_PROVIDER;
    }
  }
}
