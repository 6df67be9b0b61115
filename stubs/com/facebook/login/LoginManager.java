// Stand-in for Facebook Login's manager (facebook-login): signing out forgets the current token.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
  private static final LoginManager INSTANCE = new LoginManager();

  public static LoginManager getInstance() {
    return INSTANCE;
  }

  public void logOut() {
    AccessToken.setCurrentAccessToken(null);
  }
}
