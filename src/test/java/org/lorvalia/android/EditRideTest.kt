package org.lorvalia.android

import android.support.v7.widget.RecyclerView
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.edit.EditRideScreenActivity
import org.lorvalia.android.feed.TripFeedViewHolder
import org.lorvalia.android.home.HomeActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** Editing a ride from its feed card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class EditRideTest {

    private val store get() = AppDriver.app.backend.store()

    @Test
    fun feedCardEditsTheRideAndSavesIt() {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        AppDriver.waitUntil { feed.adapter?.itemCount == 2 && feed.findViewHolderForAdapterPosition(1) != null }
        val card = feed.findViewHolderForAdapterPosition(1) as TripFeedViewHolder
        card.popupMenu.menu.performIdentifierAction(R.id.trip_card_edit, 0)
        val editor = AppDriver.next() as EditRideScreenActivity
        val trip = store.tripsOf(store.users()[0].id).first { it.id == editor.trip.id }
        val origin = trip.origin.address
        AppDriver.waitUntil { AppDriver.texts(editor).contains(origin) }
        editor.findViewById<View>(R.id.routine_edit_swap_icon)!!.performClick()
        editor.onOptionsItemSelected(RoboMenuItem(R.id.menu_done))
        AppDriver.waitUntil { editor.isFinishing }
        assertEquals(origin, trip.destination.address)
    }
}
