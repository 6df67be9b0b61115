package org.lorvalia.android

import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.snooze.SnoozeStartTripActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Editing rides and routines, and the snooze-or-start screen of a ride. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class DriveEditTest {

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()
    private fun firstTrip() = store.tripsOf(store.users()[0].id)[0]

    private fun openSnooze(): SnoozeStartTripActivity {
        AppDriver.launch()
        firstTrip().status = BackendStore.UPCOMING
        SnoozeStartTripActivity.start(app, firstTrip().id)
        val screen = AppDriver.next() as SnoozeStartTripActivity
        AppDriver.waitUntil { AppDriver.texts(screen).any { it.startsWith("Home → Work") } }
        return screen
    }

    @Test
    fun snoozeScreenStartsTheRideNow() {
        val screen = openSnooze()
        screen.findViewById<View>(R.id.snooze_start_now)!!.performClick()
        AppDriver.waitUntil { screen.isFinishing }
        assertEquals(BackendStore.STARTED, firstTrip().status)
    }

    @Test
    fun snoozeScreenPutsTheRideLater() {
        val screen = openSnooze()
        val before = firstTrip().time.time
        screen.findViewById<View>(R.id.snooze_snooze)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 1, 1)
        AppDriver.waitUntil { screen.isFinishing }
        assertEquals(before + 30 * 60_000L, firstTrip().time.time)
    }

    @Test
    fun snoozeScreenClosesForARideThatIsNotDue() {
        AppDriver.launch()
        SnoozeStartTripActivity.start(app, firstTrip().id)
        val screen = AppDriver.next() as SnoozeStartTripActivity
        AppDriver.waitUntil { screen.isFinishing }
        assertTrue(firstTrip().time.after(Date()))
    }
}
