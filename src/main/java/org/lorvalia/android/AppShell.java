/*
 * Application class that starts the class named in the constructor through the exopackage base,
 * passing 1 or 0 from isDebugBuild, and installs MultiDex only when isDebugBuild is false.
 */
package org.lorvalia.android;

import android.os.Build;

import com.facebook.buck.android.support.exopackage.ExopackageApplication;

public class AppShell extends ExopackageApplication {
    public AppShell() {
        super("org.lorvalia.android.App", isDebugBuild() ? 1 : 0);
    }

    @Override
    protected void onBaseContextAttached() {
        // The base setup runs first, so the context is attached before MultiDex.install receives
        // this.
        super.onBaseContextAttached();
        if (!isDebugBuild()) {
            android.support.multidex.MultiDex.install(this);
        }
    }

    private static boolean isDebugBuild() {
        return Build.VERSION.SDK_INT >= 21 && "release".equals("debug");
    }
}
