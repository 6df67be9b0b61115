package org.lorvalia.android.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import timber.log.Timber

/**
 * Each callback hands Timber.d one line: the activity's simple class name followed by the lifecycle
 * event. Nothing else is recorded, and the saved Bundle is ignored.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        Timber.d("${activity.javaClass.simpleName} paused")
    }

    override fun onActivityResumed(activity: Activity) {
        Timber.d("${activity.javaClass.simpleName} resumed")
    }

    override fun onActivityStarted(activity: Activity) {
        Timber.d("${activity.javaClass.simpleName} started")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Timber.d("${activity.javaClass.simpleName} destroyed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {
        Timber.d("${activity.javaClass.simpleName} saved instance state")
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.d("${activity.javaClass.simpleName} stopped")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Timber.d("${activity.javaClass.simpleName} created")
    }

}
