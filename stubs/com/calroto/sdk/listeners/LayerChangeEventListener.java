// Stand-in for the chat SDK's (com.calroto.sdk) change listener: told each time a conversation or
// message of the client's network changes. See com.calroto.sdk.LayerClient.
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;

public interface LayerChangeEventListener {
  void onChangeEvent(LayerClient client);
}
