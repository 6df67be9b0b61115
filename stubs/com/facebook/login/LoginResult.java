// Stand-in for Facebook Login's result (facebook-login): the access token the login handed out.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
  private final AccessToken accessToken;

  public LoginResult(AccessToken accessToken) {
    this.accessToken = accessToken;
  }

  public AccessToken getAccessToken() {
    return accessToken;
  }
}
