// Stand-in for Buck's exopackage shell (com.facebook.buck.android.support.exopackage), a
// build-tool part that no registry here serves. With Buck it loads the app's code from files
// pushed beside the APK; here that code is on the class path already, so the shell only keeps the
// name it is given and calls its hook once the base context is attached.
package com.facebook.buck.android.support.exopackage;

import android.app.Application;
import android.content.Context;

public abstract class ExopackageApplication extends Application {
  private final String delegateClassName;
  private final int exopackageFlags;

  protected ExopackageApplication(String delegateClassName, int exopackageFlags) {
    this.delegateClassName = delegateClassName;
    this.exopackageFlags = exopackageFlags;
  }

  @Override
  protected final void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    onBaseContextAttached();
  }

  protected void onBaseContextAttached() {}
}
