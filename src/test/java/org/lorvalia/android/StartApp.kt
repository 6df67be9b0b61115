package org.lorvalia.android

import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (see README), not a test: surefire runs it only when it is named. It starts the
 * backend stand-in, launches the app from the manifest's launcher activity against it, follows each
 * screen the app opens, and prints the screen and the texts it shows. With -Dstart.signedIn=true
 * the store holds a signed-in user with two rides, and the remote config turns on ride editing and
 * three pickup spots.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.SeededApp::class)
class StartApp {

    class SeededApp : HomeTest.RidesApp() {
        override fun prepare(store: BackendStore) {
            if (System.getProperty("start.signedIn") != "true") return
            super.prepare(store)
            // The values the remote config service holds for the app: ride editing and three pickup spots.
            if (System.getProperty("remoteConfig.values") == null) {
                System.setProperty("remoteConfig.values", "feature_edit_ride=true,max_pickup_spots=3")
            }
        }
    }

    @Test
    fun start() {
        var activity: Activity? = AppDriver.launch()
        var steps = 0
        while (activity != null && steps++ < 5) {
            settle()
            println("Screen: ${activity.javaClass.simpleName}")
            AppDriver.texts(activity).forEach { println("  $it") }
            activity = AppDriver.next()
        }
    }

    /** Lets the screen's background work (its backend calls) finish for a moment. */
    private fun settle() {
        val end = System.currentTimeMillis() + 2_000
        AppDriver.waitUntil { System.currentTimeMillis() > end }
    }
}
