// Stand-in for the chat SDK's push handling (com.calroto.sdk.services), which registers with the
// vendor's servers. A chat push is one that carries the SDK's "layer" payload; the SDK claims it
// and the app shows it.
package com.calroto.sdk.services;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

public final class LayerFcmService {
  private LayerFcmService() {}

  public static boolean handleMessageReceived(RemoteMessage remoteMessage, Context context) {
    return remoteMessage.getData().containsKey("layer");
  }
}
