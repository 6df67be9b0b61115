// Stand-in for the Apptimize SDK (com.apptimize), which no registry here serves and which fetches
// its experiments from the vendor's servers. Only the member the app calls: setup is written to
// the Android log; no experiment is ever loaded, so the app keeps its defaults.
package com.apptimize;

import android.content.Context;
import android.util.Log;

public final class Apptimize {
  private Apptimize() {}

  public static void setup(Context context, String appKey, ApptimizeOptions options) {
    Log.d("Apptimize", "setup " + appKey + " " + options);
  }
}
