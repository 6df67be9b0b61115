package org.lorvalia.android

import android.app.Activity
import android.preference.PreferenceManager
import java.util.Date
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The start command (see README), not a test: surefire runs it only when it is named. It starts the
 * backend stand-in, launches the app from the manifest's launcher activity against it, follows each
 * screen the app opens, and prints the screen and the texts it shows. With -Dstart.signedIn=true
 * the store holds a signed-in user with two rides.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartApp.SeededApp::class)
class StartApp {

    class SeededApp : TestApp() {
        override fun prepare(store: BackendStore) {
            if (System.getProperty("start.signedIn") != "true") return
            val user = store.addUser("Ada", "Lovelace", "+4915112345678")
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            store.addTrip(user.id, BackendStore.DRIVER, home, work, Date(System.currentTimeMillis() + 86_400_000))
            store.addTrip(user.id, BackendStore.PASSENGER, work, home, Date(System.currentTimeMillis() + 2 * 86_400_000))
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putString(AuthenticationManager.PREF_AUTH_TOKEN, store.issueToken(user.id))
                    .commit()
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
