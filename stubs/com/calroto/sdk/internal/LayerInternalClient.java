// Stand-in for the chat SDK's internal client (com.calroto.sdk.internal): the client with the app id
// and context it was made for, as the SDK's own parts (telemetry) read them. See LayerClient.
package com.calroto.sdk.internal;

import android.content.Context;
import android.net.Uri;

import com.calroto.sdk.LayerClient;

public class LayerInternalClient extends LayerClient {
  private final Context context;
  private final Uri appId;

  public LayerInternalClient(Context context, Uri appId) {
    super(context);
    this.context = context;
    this.appId = appId;
  }

  public Context getContext() {
    return context;
  }

  public Uri getAppId() {
    return appId;
  }
}
