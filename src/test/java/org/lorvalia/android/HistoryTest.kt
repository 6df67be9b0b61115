/*
 * Drives the app from launch to the home screen, turns the seeded rides into past ones, then opens
 * ride history from the drawer and checks what a past ride offers. The store is changed before the
 * history screen opens, so the list loads from the edited data. The test then works the finished
 * ride's button and popup menu, checking each intent the app starts, and finally opens the ride
 * summary and waits for the carpooler's name.
 */
package org.lorvalia.android

import android.support.design.widget.NavigationView
import android.support.v7.widget.RecyclerView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.RatingActivity
import org.lorvalia.android.drive.active.RideSummaryActivity
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.routine.EditRoutineActivity
import org.lorvalia.android.history.HistoryActivity
import org.lorvalia.android.history.HistoryViewHolder
import org.lorvalia.backend.BackendStore
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPopupMenu

/** Ride history: past rides from the drawer, and what a past ride offers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class HistoryTest {

    /**
     * Both properties are getters, so each use reads the current app and store rather than values
     * captured when the test object was built.
     */
    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    @Test
    fun historyListsEndedRidesAndARideCanBeRatedRepeatedReturnedOrMadeARoutine() {
        AppDriver.launch()
        AppDriver.next()
        // The startup screen hands over to another activity, and the test waits for that start
        // before taking it as home.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next()!!
        val trips = store.tripsOf(store.users()[0].id)
        // Marking one ride finished and the other cancelled moves both out of the upcoming rides,
        // which gives the history its two entries and the Completed and Cancelled labels checked
        // below.
        trips[0].status = BackendStore.FINISHED
        trips[1].status = BackendStore.CANCELLED
        val grace = store.addUser("Grace", "Carpool", "+4915100000009")
        val request = store.addTrip(grace.id, BackendStore.PASSENGER, trips[0].origin, trips[0].destination, trips[0].time)
        request.status = BackendStore.FINISHED
        // A confirmed invitation joins the new passenger request to the finished driver trip,
        // which is what later puts the passenger's name in the summary.
        store.addInvitation(trips[0], request, trips[0].userId).confirmedAt = java.util.Date()
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_ride_history, 0)
        val history = AppDriver.next() as HistoryActivity
        val list = history.findViewById<RecyclerView>(R.id.ride_history_list)!!
        // The view holder at position 1 exists only once the list has bound it, so waiting on the
        // count alone is not enough.
        AppDriver.waitUntil { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null }
        assertTrue(AppDriver.texts(history).containsAll(listOf("Cancelled", "Completed", "To Work", "To Home")))

        // The finished ride (Home → Work, driver) is the earlier one, so it comes last.
        val ride = list.findViewHolderForAdapterPosition(1) as HistoryViewHolder
        ride.itemView.findViewById<View>(R.id.history_view_holder_primary_button)!!.performClick()
        assertEquals(RatingActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // Each choice opens the options popup again and acts on the newest popup menu.
        fun choose(item: Int) {
            ride.itemView.findViewById<View>(R.id.history_view_holder_options)!!.performClick()
            ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        }
        choose(R.id.history_popup_menu_repeat_once)
        val repeat = shadowOf(app).nextStartedActivity.getSerializableExtra("arguments") as DriveActivity.Arguments.CreateTrip
        assertEquals(listOf("Home", "Work", TripRole.DAX), listOf(repeat.origin!!.address, repeat.destination!!.address, repeat.role))
        choose(R.id.history_popup_menu_schedule_return)
        val back = shadowOf(app).nextStartedActivity.getSerializableExtra("arguments") as DriveActivity.Arguments.CreateTrip
        // Scheduling the return swaps the ends, so a Home to Work ride comes back as Work to Home.
        assertEquals(listOf("Work", "Home"), listOf(back.origin!!.address, back.destination!!.address))
        choose(R.id.history_popup_menu_create_routine)
        assertEquals(EditRoutineActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // The ride itself opens its summary, which lists the ride's carpoolers.
        ride.itemView.findViewById<View>(R.id.history_view_holder_content)!!.performClick()
        val summary = AppDriver.next() as RideSummaryActivity
        AppDriver.waitUntil { AppDriver.texts(summary).contains("Grace") }
    }
}
