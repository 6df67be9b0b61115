// Stand-in for the chat SDK's push handling (com.calroto.sdk.services), which registers with the
// vendor's servers. A chat push is one that carries the SDK's "layer" payload; the SDK claims it,
// its clients sync (as the real SDK fetches what the push announced), and the app shows it.
package com.calroto.sdk.services;

import android.content.Context;

import com.calroto.sdk.ChatNetwork;
import com.calroto.sdk.LayerClient;
import com.google.firebase.messaging.RemoteMessage;

public final class LayerFcmService {
  private LayerFcmService() {}

  public static boolean handleMessageReceived(RemoteMessage remoteMessage, Context context) {
    if (!remoteMessage.getData().containsKey("layer")) {
      return false;
    }
    for (LayerClient client : ChatNetwork.of(context).clients) {
      if (client.isAuthenticated()) {
        client.sync();
      }
    }
    return true;
  }
}
