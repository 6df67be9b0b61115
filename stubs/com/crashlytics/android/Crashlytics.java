// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry here serves
// and which reports to the vendor's servers. Only the members the app calls: log lines and reported
// exceptions are written to the Android log and go nowhere else.
package com.crashlytics.android;

import android.util.Log;

public final class Crashlytics {
  private Crashlytics() {}

  // The user is kept in memory only and sent nowhere.
  private static volatile String userIdentifier;
  private static volatile String userName;
  private static volatile String userEmail;

  public static void setUserIdentifier(String identifier) {
    userIdentifier = identifier;
  }

  public static void setUserName(String name) {
    userName = name;
  }

  public static void setUserEmail(String email) {
    userEmail = email;
  }

  public static void log(String msg) {
    Log.d("Crashlytics", msg);
  }

  public static void logException(Throwable throwable) {
    Log.w("Crashlytics", throwable);
  }
}
