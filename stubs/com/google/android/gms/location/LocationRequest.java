// Stand-in for Google Play services' LocationRequest (play-services-location): the quality of
// service asked of a location source. Read by the RxLocation stand-in, which serves it from
// Android's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;
  public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
  public static final int PRIORITY_LOW_POWER = 104;
  public static final int PRIORITY_NO_POWER = 105;

  private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
  private long interval = 3600000L;

  private LocationRequest() {}

  public static LocationRequest create() {
    return new LocationRequest();
  }

  public LocationRequest setPriority(int priority) {
    switch (priority) {
      case PRIORITY_HIGH_ACCURACY:
      case PRIORITY_BALANCED_POWER_ACCURACY:
      case PRIORITY_LOW_POWER:
      case PRIORITY_NO_POWER:
        this.priority = priority;
        return this;
      default:
        throw new IllegalArgumentException("invalid quality: " + priority);
    }
  }

  public int getPriority() {
    return priority;
  }

  public LocationRequest setInterval(long millis) {
    if (millis < 0) {
      throw new IllegalArgumentException("invalid interval: " + millis);
    }
    this.interval = millis;
    return this;
  }

  public long getInterval() {
    return interval;
  }
}
