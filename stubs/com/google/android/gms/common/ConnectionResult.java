// Stand-in for Google Play services' ConnectionResult (play-services-basement): the result codes
// of the availability check, with the values the real library gives them.
package com.google.android.gms.common;

public class ConnectionResult {
  public static final int SUCCESS = 0;
  public static final int SERVICE_MISSING = 1;
  public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
  public static final int SERVICE_DISABLED = 3;
  public static final int SERVICE_INVALID = 9;

  private ConnectionResult() {}
}
