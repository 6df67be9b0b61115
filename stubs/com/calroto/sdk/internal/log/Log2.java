// Stand-in for the chat SDK's internal logger (com.calroto.sdk.internal.log): writes to the Android
// log, at the levels the Android log lets through.
package com.calroto.sdk.internal.log;

import android.util.Log;

public final class Log2 {
  private static final String TAG = "LayerSDK";

  private Log2() {}

  public static boolean isLoggable(int level) {
    return Log.isLoggable(TAG, level);
  }

  public static void v(String tag, String message) {
    Log.v(tag, message);
  }

  public static void e(String tag, String message) {
    Log.e(tag, message);
  }
}
