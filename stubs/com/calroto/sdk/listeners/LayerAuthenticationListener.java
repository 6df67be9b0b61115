// Stand-in for the chat SDK's (com.calroto.sdk) listener: see com.calroto.sdk.LayerClient.
package com.calroto.sdk.listeners;

import com.calroto.sdk.LayerClient;
import com.calroto.sdk.exceptions.LayerException;

public interface LayerAuthenticationListener {
  void onAuthenticated(LayerClient client, String userId);

  void onDeauthenticated(LayerClient client);

  void onAuthenticationChallenge(LayerClient client, String nonce);

  void onAuthenticationError(LayerClient client, LayerException e);
}
