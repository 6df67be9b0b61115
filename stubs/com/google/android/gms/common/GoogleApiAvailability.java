// Stand-in for Google Play services' availability check (play-services-base), which asks the Play
// services app on the device. These machines have no such app; the Play services parts the app
// uses (location, maps) are stand-ins here that need none, so they count as available unless the
// system property playServices.status gives another ConnectionResult code, as a device without
// (or with an old or disabled) Play services would answer.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

  GoogleApiAvailability() {}

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  public int isGooglePlayServicesAvailable(Context context) {
    return Integer.getInteger("playServices.status", ConnectionResult.SUCCESS);
  }

  /** The codes a user can mend by installing, updating or enabling Play services. */
  public boolean isUserResolvableError(int errorCode) {
    switch (errorCode) {
      case ConnectionResult.SERVICE_MISSING:
      case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
      case ConnectionResult.SERVICE_DISABLED:
      case ConnectionResult.SERVICE_INVALID:
        return true;
      default:
        return false;
    }
  }

  /**
   * A dialog that explains the error and offers the store page of Play services, started for a
   * result with requestCode. Null for a code the user cannot resolve.
   */
  public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode,
      DialogInterface.OnCancelListener cancelListener) {
    if (!isUserResolvableError(errorCode)) {
      return null;
    }
    String message;
    String action;
    switch (errorCode) {
      case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
        message = "This app won't run unless you update Google Play services.";
        action = "Update";
        break;
      case ConnectionResult.SERVICE_DISABLED:
        message = "This app won't run unless you enable Google Play services.";
        action = "Enable";
        break;
      default:
        message = "This app won't run without Google Play services, which are missing from your device.";
        action = "Install";
        break;
    }
    return new AlertDialog.Builder(activity)
        .setMessage(message)
        .setOnCancelListener(cancelListener)
        .setPositiveButton(action, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + PLAY_SERVICES_PACKAGE));
            try {
              activity.startActivityForResult(intent, requestCode);
            } catch (ActivityNotFoundException e) {
              dialog.cancel();
            }
          }
        })
        .create();
  }
}
