/*
 * Tests the snooze-or-start screen of a ride and the routine list, under RidesApp, whose backend
 * store already holds rides for its first user. The snooze tests set a trip's status in the store
 * and start SnoozeStartTripActivity for it. They then check how the store's status and time
 * change, or how the screen shows a refused change. The routine tests add trip templates straight
 * to the store, or create one from a feed card. They then drive the list's card menus, its delete
 * confirmation and the routine editor. Every check reads the in-memory store, so a change the app
 * sends is seen as soon as it lands.
 */
package org.lorvalia.android

import android.support.v7.app.AlertDialog
import android.view.View
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import org.lorvalia.android.drive.routine.EditRoutineActivity
import org.lorvalia.android.drive.routine.RoutineCardViewHolder
import org.lorvalia.android.drive.routine.RoutineListActivity
import org.lorvalia.android.drive.snooze.SnoozeStartTripActivity
import org.lorvalia.android.feed.TripFeedViewHolder
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.backend.ResponseJson
import org.robolectric.Shadows.shadowOf
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

/** Editing rides and routines, and the snooze-or-start screen of a ride. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class DriveEditTest {

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()
    /**
     * Read afresh on each call, so it reflects the status and time the app has changed.
     */
    private fun firstTrip() = store.tripsOf(store.users()[0].id)[0]

    private fun openSnooze(): SnoozeStartTripActivity {
        AppDriver.launch()
        // Set to UPCOMING after launch, before the screen opens. With the seeded status the screen
        // closes itself, as snoozeScreenClosesForARideThatIsNotDue shows.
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
        // Picks the second entry of the snooze list, which the check below expects to be half an
        // hour.
        dialog.listView.performItemClick(null, 1, 1)
        AppDriver.waitUntil { screen.isFinishing }
        // 30 * 60_000 is 1_800_000 ms, so the ride must move exactly 30 minutes later.
        assertEquals(before + 30 * 60_000L, firstTrip().time.time)
    }

    @Test
    fun snoozeScreenShowsARefusedSnoozeThenSnoozesAgain() {
        val screen = openSnooze()
        val snooze = screen.findViewById<View>(R.id.snooze_snooze)!!
        assertTrue(snooze.isShown)
        fun snoozeHalfAnHour() {
            snooze.performClick()
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        }
        // A started ride is refused, so this snooze shows the message and the snooze button stays.
        firstTrip().status = BackendStore.STARTED
        snoozeHalfAnHour()
        AppDriver.waitUntil { AppDriver.texts(screen).contains("Trip can no longer be changed") && snooze.isShown }

        // Set back to upcoming, the same choice succeeds and closes the screen.
        firstTrip().status = BackendStore.UPCOMING
        snoozeHalfAnHour()
        AppDriver.waitUntil { screen.isFinishing }
    }

    @Test
    fun snoozeScreenClosesForARideThatIsNotDue() {
        AppDriver.launch()
        // The status is left as seeded; the screen closes itself while the ride still lies in the
        // future.
        SnoozeStartTripActivity.start(app, firstTrip().id)
        val screen = AppDriver.next() as SnoozeStartTripActivity
        AppDriver.waitUntil { screen.isFinishing }
        assertTrue(firstTrip().time.after(Date()))
    }

    /**
     * Skips the first started screen and takes the home screen it starts next.
     */
    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /** A weekday routine to work of the signed-in user, kept as the app sends it. */
    private fun addRoutine(active: Boolean): BackendStore.TripTemplate {
        val routine = store.addTripTemplate(store.users()[0].id)
        routine.active = active
        routine.startDate = "2026-01-05"
        routine.time = ResponseJson.dateTime(Date())
        // Marks indices 0 to 4 true, the first five of the seven days, the same pattern the days
        // check in feedCardMakesARoutineThatTheListShows expects.
        routine.days.fill(true, 0, 5)
        routine.origin = BackendStore.Location("Home", 52.52, 13.40)
        routine.destination = BackendStore.Location("Work", 52.50, 13.45)
        routine.routePolyline = "_p~iF~ps|U_ulLnnqC"
        return routine
    }

    private fun openRoutines(): RoutineListActivity {
        val home = openHome()
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_ride_routines, 0)
        return AppDriver.next() as RoutineListActivity
    }

    private fun RoutineListActivity.card(position: Int): RoutineCardViewHolder {
        val list = findViewById<RecyclerView>(R.id.routine_list)!!
        // Waits until the adapter has more rows than position and the row is bound, since
        // findViewHolderForAdapterPosition returns null before layout.
        AppDriver.waitUntil { (list.adapter?.itemCount ?: 0) > position && list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position) as RoutineCardViewHolder
    }

    private fun RoutineListActivity.cardMenu(position: Int): android.view.Menu {
        card(position).optionButton.performClick()
        // The card's option button opens a popup, taken as the latest popup menu shown.
        return ShadowPopupMenu.getLatestPopupMenu().menu
    }

    @Test
    fun routineListPausesAndDeletesRoutines() {
        val paused = addRoutine(active = true)
        val deleted = addRoutine(active = true)
        val routines = openRoutines()
        AppDriver.waitUntil { AppDriver.texts(routines).containsAll(listOf("Home", "Work")) }

        // Card 0 is expected to be the first routine added, held in paused.
        routines.cardMenu(0).performIdentifierAction(R.id.routine_card_pause, 0)
        AppDriver.waitUntil { !paused.active }

        // Deleting asks for confirmation, which the positive button gives.
        routines.cardMenu(1).performIdentifierAction(R.id.routine_card_delete, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { store.tripTemplate(deleted.id) == null }
        // The store drops the template and the list shrinks to the one remaining routine.
        AppDriver.waitUntil { routines.findViewById<RecyclerView>(R.id.routine_list)!!.adapter!!.itemCount == 1 }
    }

    @Test
    fun feedCardMakesARoutineThatTheListShows() {
        val home = openHome()
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        // The seeded feed has two cards, and the second is turned into a routine.
        AppDriver.waitUntil { feed.adapter?.itemCount == 2 && feed.findViewHolderForAdapterPosition(1) != null }
        val card = feed.findViewHolderForAdapterPosition(1) as TripFeedViewHolder
        card.popupMenu.menu.performIdentifierAction(R.id.trip_card_create_routine, 0)
        val editor = AppDriver.next() as EditRoutineActivity
        AppDriver.waitUntil { editor.findViewById<View>(R.id.routine_edit_button_save)!!.isEnabled }
        editor.findViewById<View>(R.id.routine_edit_button_save)!!.performClick()
        AppDriver.waitUntil { store.tripTemplatesOf(store.users()[0].id).size == 1 }
        val routine = store.tripTemplatesOf(store.users()[0].id)[0]
        // The new routine keeps the passenger role and starts at "Work". Its days are the first
        // five true and the last two false.
        assertEquals(BackendStore.PASSENGER, routine.role)
        assertEquals("Work", routine.origin.address)
        assertEquals(listOf(true, true, true, true, true, false, false), routine.days.toList())
        // After saving, the app opens the routine list, which shows the routine's role label.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val routines = AppDriver.next() as RoutineListActivity
        AppDriver.waitUntil { AppDriver.texts(routines).contains("Passenger:") }
    }
}
