// Stand-in for the chat SDK's push token handling (com.calroto.sdk.services), which sends the
// device's push token to the vendor's servers. Here the token is only written to the Android log.
package com.calroto.sdk.services;

import android.content.Context;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public final class LayerFcmInstanceIdService {
  private LayerFcmInstanceIdService() {}

  public static void handleTokenRefresh(Context context) {
    Log.d("LayerFcm", "push token " + FirebaseInstanceId.getInstance().getToken());
  }
}
