// Stand-in for Facebook's SDK error (facebook-core).
package com.facebook;

public class FacebookException extends RuntimeException {
  public FacebookException(String message) {
    super(message);
  }
}
