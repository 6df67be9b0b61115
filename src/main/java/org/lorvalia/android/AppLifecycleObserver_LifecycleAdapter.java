/*
 * Routes Android lifecycle events to AppLifecycleObserver: ON_START calls onEnterForeground and
 * ON_STOP calls onEnterBackground. The catch-all onAny pass and all other events call nothing.
 */
package org.lorvalia.android;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class AppLifecycleObserver_LifecycleAdapter implements GeneratedAdapter {
    final AppLifecycleObserver observer;

    AppLifecycleObserver_LifecycleAdapter(AppLifecycleObserver observer) {
        this.observer = observer;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_START) {
                // With a logger, approveCall decides whether the method runs for this dispatch;
                // without one, the call is made unconditionally.
                if (!hasLogger || logger.approveCall("onEnterForeground", 1)) {
                    this.observer.onEnterForeground();
                }
            } else if (event == Lifecycle.Event.ON_STOP) {
                if (!hasLogger || logger.approveCall("onEnterBackground", 1)) {
                    this.observer.onEnterBackground();
                }
            }
        }
    }
}
