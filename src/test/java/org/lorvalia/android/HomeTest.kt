/*
 * Checks the home screen's my-rides feed and the notification centre against a backend store
 * seeded for each test. Most tests reach home the same way, by launching the app and taking the
 * activity started after the startup screen, then wait for the feed adapter to reach the expected
 * count before acting. Store changes, backend failures and notifications are set up around that
 * flow. Private listener fields of the refresh and swipe widgets are read so their callbacks run
 * without touch input.
 */
package org.lorvalia.android

import android.content.Intent
import android.support.v4.app.DialogFragment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.View
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.feed.TripFeedViewHolder
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.notifications.NotificationCenterActivity
import org.lorvalia.backend.BackendStore
import org.lorvalia.backend.OperationException
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The home screen after sign-in: the my-rides feed and the notification centre. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class HomeTest {

    /** A signed-in user with a ride as driver tomorrow and one as passenger the day after. */
    open class RidesApp : StartupTest.TokenApp() {
        /**
         * Calling the parent first creates the signed-in user that users()[0] then picks up.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val user = store.users()[0]
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The rides sit one and two
            // days after the current time, so they stay upcoming whenever the test runs.
            val day = 86_400_000L
            store.addTrip(user.id, BackendStore.DRIVER, home, work, Date(System.currentTimeMillis() + day))
            store.addTrip(user.id, BackendStore.PASSENGER, work, home, Date(System.currentTimeMillis() + 2 * day))
        }
    }

    private val app get() = AppDriver.app

    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return AppDriver.next() as HomeActivity
    }

    /**
     * The extension looks the list up on each call and fails at once if the layout lacks it.
     */
    private fun HomeActivity.feed() = findViewById<RecyclerView>(R.id.trip_feed_list)!!

    @Test
    fun feedListsTheUsersRides() {
        val home = openHome()
        AppDriver.waitUntil { home.feed().adapter?.itemCount == 2 }
        val texts = AppDriver.texts(home)
        assertTrue(texts.containsAll(listOf("Driver:", "Passenger:", "Home", "Work")))
    }

    @Test
    fun cancellingARideRemovesItFromTheFeed() {
        val home = openHome()
        val feed = home.feed()
        AppDriver.waitUntil { feed.adapter?.itemCount == 2 }

        val card = feed.findViewHolderForAdapterPosition(0) as TripFeedViewHolder
        // Cancelling from the first card's menu goes through a confirmation dialog, whose positive
        // button is clicked next.
        card.popupMenu.menu.performIdentifierAction(R.id.trip_card_cancel, 0)
        AppDriver.waitUntil { confirmation(home) != null }
        confirmation(home)!!.view!!.findViewById<View>(R.id.simple_confirmation_positive_button_warning)!!.performClick()

        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
        val store = app.backend.store()
        // Exactly one of the user's trips ends up cancelled in the store, not just hidden from the
        // feed.
        assertEquals(1, store.tripsOf(store.users()[0].id).count { it.status == BackendStore.CANCELLED })
    }

    @Test
    @Config(application = StartupTest.TokenApp::class)
    fun feedShowsItsEmptyStateWithoutRides() {
        val home = openHome()
        val loading = home.findViewById<View>(R.id.smart_loading_view)!!
        AppDriver.waitUntil { AppDriver.texts(loading).contains(home.getString(R.string.trip_feed_empty_title)) }
        assertEquals(0, home.feed().adapter!!.itemCount)
    }

    @Test
    fun pullToRefreshShowsARideAddedSince() {
        val home = openHome()
        val feed = home.feed()
        AppDriver.waitUntil { feed.adapter?.itemCount == 2 }

        val store = app.backend.store()
        val place = BackendStore.Location("Station", 52.53, 13.37)
        // The new ride is three days out, after both seeded rides, and starts and ends at one
        // place.
        store.addTrip(store.users()[0].id, BackendStore.DRIVER, place, place, Date(System.currentTimeMillis() + 3 * 86_400_000L))
        val swipe = home.findViewById<SwipeRefreshLayout>(R.id.trip_feed_swipe)!!
        // The refresh listener has no public getter, so it is read from the private field and
        // called directly, as a completed pull would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
        (listener as SwipeRefreshLayout.OnRefreshListener).onRefresh()

        AppDriver.waitUntil { feed.adapter?.itemCount == 3 }
    }

    @Test
    fun feedShowsItsErrorStateWhenTheBackendFails() {
        // The handler must be in place before home opens, so the first load of trips already
        // fails.
        app.backend.handle("GetTrips") { throw OperationException("Backend down", "internalError") }
        val home = openHome()
        val loading = home.findViewById<View>(R.id.smart_loading_view)!!
        AppDriver.waitUntil { AppDriver.texts(loading).contains(home.getString(R.string.something_went_wrong)) }
        assertEquals(View.GONE, home.feed().visibility)
        // With the list hidden, the loading view shows the error together with its action view.
        assertEquals(View.VISIBLE, loading.findViewById<View>(R.id.action)!!.visibility)
    }

    @Test
    fun notificationCentreListsOpensAndSwipeRemovesANotification() {
        val store = app.component.getNotificationService()
        store.showGeneralNotification("Ride booked", "Ada booked a seat")
        val centre = AppDriver.start(NotificationCenterActivity.newIntent(app))
        val list = centre.findViewById<RecyclerView>(R.id.notification_center_list)!!
        AppDriver.waitUntil { list.adapter?.itemCount == 1 }
        assertTrue(AppDriver.texts(centre).contains("Ada booked a seat"))

        // Tapping the notification starts a view intent for the app's root link.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(DeepLinks.rootUrl(), opened.dataString)

        // ItemTouchHelper attaches itself to the list as an item decoration, which is how the test
        // finds it.
        val helper = (0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().first()
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // Calling onSwiped directly does what a swipe toward the start edge on the only row would
        // do.
        callback.onSwiped(list.findViewHolderForAdapterPosition(0)!!, ItemTouchHelper.START)

        val empty = centre.findViewById<View>(R.id.notification_center_empty)!!
        AppDriver.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // blockingFirst takes the first list the stream emits, which must now be empty.
        assertEquals(0, store.notifications.blockingFirst().size)
    }

    /**
     * The dialog lives in a child fragment manager of a fragment on the home screen, so the search
     * goes one level down. It returns null until the dialog is added, which the wait in the cancel
     * test relies on.
     */
    private fun confirmation(home: HomeActivity): DialogFragment? = home.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<DialogFragment>()
            .firstOrNull()
}
