// Stand-in for Facebook Login's access token (com.facebook.android:facebook-core), whose login needs
// Facebook's servers. Here a token is what the stand-in login screen (LoginButton) was given.
package com.facebook;

public final class AccessToken {
  private static AccessToken current;
  private final String token;

  public AccessToken(String token) {
    this.token = token;
  }

  public String getToken() {
    return token;
  }

  public static void setCurrentAccessToken(AccessToken accessToken) {
    current = accessToken;
  }

  public static AccessToken getCurrentAccessToken() {
    return current;
  }
}
