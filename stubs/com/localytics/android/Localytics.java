// Stand-in for the Localytics SDK (com.localytics.android), which no registry here serves and which
// reports to the vendor's servers. Only the members the app calls: tagged events are written to the
// Android log and go nowhere else.
package com.localytics.android;

import android.util.Log;

import java.util.Map;

public final class Localytics {
  private Localytics() {}

  public static void tagEvent(String eventName) {
    Log.d("Localytics", "tagEvent " + eventName);
  }

  public static void tagEvent(String eventName, Map<String, String> attributes) {
    Log.d("Localytics", "tagEvent " + eventName + " " + attributes);
  }

  /** Claims the pushes Localytics sends, which carry its "ll" payload. */
  public static boolean handleFirebaseMessage(Map<String, String> data) {
    return data.containsKey("ll");
  }

  public static void setPushRegistrationId(String registrationId) {
    Log.d("Localytics", "setPushRegistrationId " + registrationId);
  }
}
