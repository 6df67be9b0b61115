// Stand-in for Facebook Login's button (facebook-login), whose login screens need Facebook's
// servers. A click opens a dialog where the user types the access token such a login hands out;
// confirming it signs in with that token, cancelling cancels the login.
package com.facebook.login.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
  private FacebookCallback<LoginResult> callback;

  public LoginButton(Context context) {
    super(context);
  }

  public void setFragment(Fragment fragment) {
  }

  public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
    this.callback = callback;
  }

  public void setReadPermissions(List<String> permissions) {
  }

  @Override
  public boolean performClick() {
    super.performClick();
    final EditText input = new EditText(getContext());
    new AlertDialog.Builder(getContext())
        .setTitle("Facebook")
        .setView(input)
        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            AccessToken token = new AccessToken(input.getText().toString());
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onCancel();
          }
        })
        .show();
    return true;
  }
}
