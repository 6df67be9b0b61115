// Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), which no registry here serves and
// which reports to the vendor's servers. Only the members the app calls: tracked events are written
// to the Android log and go nowhere else.
package com.adjust.sdk;

import android.util.Log;

public final class Adjust {
  private Adjust() {}

  public static void trackEvent(AdjustEvent event) {
    Log.d("Adjust", "trackEvent " + event.getEventToken());
  }
}
