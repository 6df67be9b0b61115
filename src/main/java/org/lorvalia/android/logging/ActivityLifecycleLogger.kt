package org.lorvalia.android.logging

import android.app.Activity
import android.app.Application
import android.os.Bundle
import b.a.a_2

/**
 * Each callback hands a_2.b one line: the activity's simple class name followed by the lifecycle
 * event. Nothing else is recorded, and the saved Bundle is ignored.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
        a_2.b("${activity.javaClass.simpleName} paused")
    }

    override fun onActivityResumed(activity: Activity) {
        a_2.b("${activity.javaClass.simpleName} resumed")
    }

    override fun onActivityStarted(activity: Activity) {
        a_2.b("${activity.javaClass.simpleName} started")
    }

    override fun onActivityDestroyed(activity: Activity) {
        a_2.b("${activity.javaClass.simpleName} destroyed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle?) {
        a_2.b("${activity.javaClass.simpleName} saved instance state")
    }

    override fun onActivityStopped(activity: Activity) {
        a_2.b("${activity.javaClass.simpleName} stopped")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        a_2.b("${activity.javaClass.simpleName} created")
    }

}
