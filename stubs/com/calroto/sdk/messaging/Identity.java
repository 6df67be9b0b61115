// Stand-in for the chat SDK's (com.calroto.sdk) user identity: see com.calroto.sdk.LayerClient.
package com.calroto.sdk.messaging;

public class Identity {
  private final String userId;

  public Identity(String userId) {
    this.userId = userId;
  }

  public String getUserId() {
    return userId;
  }
}
