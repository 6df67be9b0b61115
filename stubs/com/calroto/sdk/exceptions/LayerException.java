// Stand-in for the chat SDK's (com.calroto.sdk) error type: see com.calroto.sdk.LayerClient.
package com.calroto.sdk.exceptions;

public class LayerException extends Exception {
  public LayerException(String message) {
    super(message);
  }
}
