package org.lorvalia.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A ride's details from the home feed: its matches, and booking between them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DriveBookTest.MatchApp::class)
class DriveBookTest {

    /** The signed-in driver's ride tomorrow, a passenger's ride nearby that day, one far away. */
    class MatchApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val driver = store.users()[0]
            val grace = store.addUser("Grace", "Hopper", "+4915100000001")
            val alan = store.addUser("Alan", "Turing", "+4915100000002")
            val tomorrow = Date(System.currentTimeMillis() + 86_400_000L)
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            store.addTrip(driver.id, BackendStore.DRIVER, home, work, tomorrow)
            store.addTrip(grace.id, BackendStore.PASSENGER, BackendStore.Location("Corner", 52.521, 13.401), work, tomorrow)
            store.addTrip(alan.id, BackendStore.PASSENGER, BackendStore.Location("Hamburg", 53.55, 9.99), work, tomorrow)
        }
    }

    /** The signed-in user as a passenger, with a driver's offer for her ride. */
    class OfferedApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val passenger = store.users()[0]
            val bob = store.addUser("Bob", "Driver", "+4915100000003")
            val tomorrow = Date(System.currentTimeMillis() + 86_400_000L)
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            val own = store.addTrip(passenger.id, BackendStore.PASSENGER, home, work, tomorrow)
            val offer = store.addTrip(bob.id, BackendStore.DRIVER, home, work, tomorrow)
            store.addInvitation(offer, own, bob.id)
        }
    }

    private val app get() = AppDriver.app

    private fun openRideFromFeed(): DriveActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
        feed.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        return AppDriver.next() as DriveActivity
    }

    private fun View.buttonWithText(text: String): Button? = when {
        this is Button && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).buttonWithText(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun feedCardOpensTheRideWithItsMatchAndTheDriverOffersARide() {
        val drive = openRideFromFeed()
        val cards = drive.findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { AppDriver.texts(drive).contains("Grace H") }
        assertTrue(AppDriver.texts(drive).none { it.startsWith("Alan") })

        cards.buttonWithText("Action offer ride")!!.performClick()
        val store = app.backend.store()
        AppDriver.waitUntil { store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id).isNotEmpty() }
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        assertEquals(store.users()[0].id, invitation.senderId)
    }

    @Test
    @Config(application = OfferedApp::class)
    fun thePassengerAcceptsTheDriversOffer() {
        val drive = openRideFromFeed()
        val cards = drive.findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.buttonWithText("Action accept offer") != null }
        assertTrue(AppDriver.texts(drive).contains("Bob D"))
        cards.buttonWithText("Action accept offer")!!.performClick()
        val store = app.backend.store()
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        AppDriver.waitUntil { invitation.confirmedAt != null }
    }

    private fun View.withText(text: String): View? = when {
        this is android.widget.TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }

    @Test
    @Config(application = OfferedApp::class)
    fun thePassengerDeclinesTheDriversOffer() {
        val cards = openRideFromFeed().findViewById<RecyclerView>(R.id.drive_details_map_recycler_view)!!
        AppDriver.waitUntil { cards.withText("Action decline")?.isShown == true }
        cards.withText("Action decline")!!.performClick()
        val store = app.backend.store()
        val invitation = store.invitationsOf(store.tripsOf(store.users()[0].id)[0].id)[0]
        AppDriver.waitUntil { invitation.passengerCancelledAt != null }
    }
}
