// Stands in for the Facebook SDK's login button (facebook-login). Facebook's login can't be
// reached here: a click asks for the access token in a dialog, as the Account Kit stand-in asks
// for the sign-in code; confirming it logs in with it, cancelling cancels the login.
package com.facebook.login.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LoginButton extends Button {
    private FacebookCallback<LoginResult> callback;
    private final Set<String> permissions = new LinkedHashSet<>();

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(v -> logIn());
    }

    public void setFragment(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    private void logIn() {
        final FacebookCallback<LoginResult> target = callback;
        final EditText field = new EditText(getContext());
        new AlertDialog.Builder(getContext())
                .setTitle("Facebook access token")
                .setView(field)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String token = field.getText().toString().trim();
                    if (token.isEmpty()) {
                        target.onCancel();
                        return;
                    }
                    AccessToken accessToken = new AccessToken(token);
                    AccessToken.setCurrentAccessToken(accessToken);
                    target.onSuccess(new LoginResult(accessToken, new LinkedHashSet<>(permissions)));
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> target.onCancel())
                .setOnCancelListener(dialog -> target.onCancel())
                .show();
    }
}
