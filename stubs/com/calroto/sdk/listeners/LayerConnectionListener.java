// Stand-in for the chat SDK's (com.calroto.sdk) listener: see com.calroto.sdk.LayerClient.
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

public interface LayerConnectionListener {
  void onConnectionConnected(LayerClient client);

  void onConnectionDisconnected(LayerClient client);

  void onConnectionError(LayerClient client, LayerException e);
}
