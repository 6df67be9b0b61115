/*
 * Drives ride creation end to end under Robolectric: the address search, the create form reached
 * from the home drawer or from a deep link, and the overview screen. Each test seeds the places
 * fake through app.places, opens HomeActivity with openHome, and takes each started screen with
 * AppDriver.next(). A screen started for a result does not report back on its own here. So the
 * tests peek the request intent before taking the activity, then hand its result code and intent
 * back with receiveResult. Outcomes are read from the in-memory backend store and from the visible
 * texts.
 */
package org.lorvalia.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.content.Intent
import android.net.Uri
import android.support.design.widget.TabLayout
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import android.support.design.widget.NavigationView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.lorvalia.backend.BackendStore
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.create.overview.CreateDriveOverviewActivity
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.common.Result
import java.util.Date
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.home.HomeActivity
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.lorvalia.android.settings.car.CarSettingsActivity

/** Creating a ride: the address search and the create overview. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartupTest.TokenApp::class)
class DriveCreateTest {

    /**
     * Reads AppDriver.app again on every access, so each test sees the application built for that
     * test.
     */
    private val app get() = AppDriver.app

    /**
     * Takes the first started screen and waits until it has started another activity, which is
     * taken as the home screen. The result is also kept in home, which the feed check in the first
     * drawer test reads.
     */
    private fun openHome(): HomeActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        return (AppDriver.next() as HomeActivity).also { home = it }
    }

    /**
     * Set only by openHome, so reading it in a test that skipped openHome throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var home: HomeActivity

    @Test
    fun searchListsPredictionsAsTypedAndReturnsTheChosenPlace() {
        // Two of the three seeded names begin with "Alexand", which gives the two rows awaited
        // below. After that, only Alexanderplatz matches "alexanderplatz berlin".
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
                .add("Alexandria Library", "Alexandria, Egypt", 31.2089, 29.9092)
                .add("Potsdamer Platz", "Berlin, Germany", 52.5096, 13.3759)
        val home = openHome()
        var chosen: Address? = null
        // The subscriber runs only once the search's result reaches home through receiveResult
        // below.
        SearchAddressActivity.launchForResult(home, "", "From").subscribe { chosen = it }
        // Peeked before AppDriver.next() takes the activity, so the original request intent is
        // still at hand when the result is handed back.
        val request = shadowOf(app).peekNextStartedActivity()
        val search = AppDriver.next() as SearchAddressActivity
        val input = search.findViewById<EditText>(R.id.search_address_input_text)!!
        val list = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!

        input.setText("alexand")
        AppDriver.waitUntil { list.adapter!!.itemCount == 2 }
        input.setText("alexanderplatz berlin")
        // The narrower query must replace the two rows with the single matching place before row 0
        // is clicked.
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 && AppDriver.texts(list).contains("Alexanderplatz") }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        AppDriver.waitUntil { search.isFinishing }
        // The search's result code and intent are passed to home by hand; only then does the
        // subscriber above fire.
        shadowOf(home).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        // The expected address carries the seeded coordinates and joins the place's name and
        // secondary text with ", ".
        assertEquals(Address(Coordinate(52.5219, 13.4132), "Alexanderplatz, Berlin, Germany"), chosen)
    }

    @Test
    fun searchShowsNoResultsWhenNoPlaceMatches() {
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
        val home = openHome()
        SearchAddressActivity.launchForResult(home, "", "From").subscribe()
        val search = AppDriver.next() as SearchAddressActivity
        val list = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!
        val empty = search.findViewById<View>(R.id.search_address_empty_view)!!

        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("alexanderplatz")
        // A first query that matches shows the list, so the no-match case below is seen to hide
        // it.
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 && list.visibility == View.VISIBLE }
        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("nowhere street")
        AppDriver.waitUntil { empty.visibility == View.VISIBLE }
        assertEquals(View.GONE, list.visibility)
        // An empty result keeps the search open for another query.
        assertEquals(false, search.isFinishing)

        // Clearing the query while a search is still waiting for the places service ends its loading.
        val progress = search.findViewById<View>(R.id.search_address_progress)!!
        // The raw socket sends only a request line with no end of headers, and use closes it when
        // the block ends. While it stays open, the test expects the app's next search to keep
        // loading, so the progress view can be caught visible.
        java.net.Socket("127.0.0.1", java.net.URI(app.places.url()).port).use { unfinishedRequest ->
            unfinishedRequest.getOutputStream().write("GET / HTTP/1.1\r\n".toByteArray())
            search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("alexanderplatz")
            AppDriver.waitUntil { progress.visibility == View.VISIBLE }
            // Clearing the query must hide the progress and bring the list back, though the search
            // before it has had no answer.
            search.findViewById<EditText>(R.id.search_address_input_text)!!.setText("")
            AppDriver.waitUntil { progress.visibility == View.GONE }
            assertEquals(View.VISIBLE, list.visibility)
        }
    }

    /**
     * Seeds both ends that fillRide searches for, opens the drawer's new-trip item, and waits
     * until the form's views exist.
     */
    private fun openCreateRide(): DriveActivity {
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
                .add("Potsdamer Platz", "Berlin, Germany", 52.5096, 13.3759)
        val home = openHome()
        home.findViewById<NavigationView>(R.id.trip_feed_navigation_view)!!.menu.performIdentifierAction(R.id.drawer_new_trip, 0)
        val drive = AppDriver.next() as DriveActivity
        AppDriver.waitUntil { drive.findViewById<View>(R.id.drive_create_destination_text) != null }
        return drive
    }

    /** Clicks [field] of the create form and picks the one place the search lists for [query]. */
    private fun pickBySearch(drive: DriveActivity, field: Int, query: String) {
        // The click starts the search screen for this field, and its intent is peeked so the
        // result can be routed back to the form.
        drive.findViewById<View>(field)!!.performClick()
        val request = shadowOf(app).peekNextStartedActivity()
        val search = AppDriver.next() as SearchAddressActivity
        val list = search.findViewById<RecyclerView>(R.id.search_address_result_list)!!
        search.findViewById<EditText>(R.id.search_address_input_text)!!.setText(query)
        // The query has to match exactly one seeded place; otherwise this wait is never met.
        AppDriver.waitUntil { list.adapter!!.itemCount == 1 }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        AppDriver.waitUntil { search.isFinishing }
        shadowOf(drive).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    /** Picks both ends by search on the create form, and waits until it can be submitted (with a route, if [routed]). */
    private fun fillRide(drive: DriveActivity, routed: Boolean = true, destination: String = "potsdamer"): View {
        val origin = drive.findViewById<android.widget.TextView>(R.id.drive_create_origin_text)!!
        pickBySearch(drive, R.id.drive_create_origin_text, "alexanderplatz")
        AppDriver.waitUntil { origin.text.contains("Alexanderplatz") }
        drive.findViewById<View>(R.id.drive_create_destination_text)!!.performClick()
        pickBySearch(drive, R.id.drive_create_destination_text, destination)
        drive.findViewById<View>(R.id.drive_create_floating_pin_button)!!.performClick()
        val submit = drive.findViewById<View>(R.id.drive_create_button)!!
        // A route counts as fetched once the removable widgets are visible. With routed false,
        // only an enabled button is awaited, for the cases where no route can come.
        AppDriver.waitUntil { submit.isEnabled && (!routed || drive.findViewById<View>(R.id.drive_create_removeable_widgets)!!.visibility == View.VISIBLE) }
        return submit
    }

    @Test
    fun newRideFromTheDrawerIsCreatedFromTheSearchedPlacesAndShowsInTheFeed() {
        val drive = openCreateRide()
        fillRide(drive).performClick()

        val store = app.backend.store()
        AppDriver.waitUntil { store.trips().size == 1 }
        // Potsdamer Platz was seeded at latitude 52.5096, so the stored destination must be that
        // place, within 1e-4.
        assertEquals(52.5096, store.trips()[0].destination.latitude, 1e-4)
        // home was kept by openHome through openCreateRide, and the new ride must also reach its
        // feed.
        val feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
    }

    @Test
    fun aDriverWithoutACarIsSentToCarSettings() {
        val drive = openCreateRide()
        // The second tab is chosen before the form is filled. The test name and the car-settings
        // check below treat this as a driver without a car.
        drive.findViewById<TabLayout>(R.id.drive_create_tab_layout)!!.getTabAt(1)!!.select()
        fillRide(drive).performClick()
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.simple_confirmation_positive_button_success)!!.performClick()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the queue, unlike the peek in the wait above.
        assertEquals(CarSettingsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(0, app.backend.store().trips().size)
    }

    /**
     * Runs on TestApp instead of the class's TokenApp.
     */
    @Test
    @Config(application = TestApp::class)
    fun aGuestFromTheNewRideLinkIsAskedToGetStarted() {
        app.places.add("Alexanderplatz", "Berlin, Germany", 52.5219, 13.4132)
                .add("Potsdamer Platz", "Berlin, Germany", 52.5096, 13.3759)
        AppDriver.start(Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinks.rootUrl() + "new_ride")).setClassName(app, DeepLinkActivity::class.java.name))
        // Drains the started intents until the one for DriveActivity. generateSequence stops at
        // the first null, so first throws NoSuchElementException if none was started.
        val opened = generateSequence { shadowOf(app).nextStartedActivity }.first { it.component!!.className == DriveActivity::class.java.name }
        val drive = AppDriver.start(opened) as DriveActivity
        AppDriver.waitUntil { drive.findViewById<View>(R.id.drive_create_destination_text) != null }
        // The backend fetches no routes for a guest; the form asks her to get started first.
        fillRide(drive, routed = false).performClick()
        // The dialog is looked up by tag in the child fragment managers of the screen's fragments,
        // not in the activity's own manager.
        AppDriver.waitUntil { drive.supportFragmentManager.fragments.any { it.childFragmentManager.findFragmentByTag("GetStartedDialog") != null } }
        assertEquals(0, app.backend.store().trips().size)
    }

    @Test
    fun aRideWithoutARouteBetweenItsEndsIsNotRequestedAndTheFormGoesOn() {
        val drive = openCreateRide()
        // Added after the form opened; with the Berlin origin, no route between the ends is
        // expected.
        app.places.add("Times Square", "New York, USA", 40.7580, -73.9855)
        fillRide(drive, routed = false, destination = "times").performClick()
        AppDriver.waitUntil { true }
        assertEquals(0, app.backend.store().trips().size)

        // The same form then takes the default destination, gets a route and creates the ride.
        fillRide(drive).performClick()
        AppDriver.waitUntil { app.backend.store().trips().size == 1 }
    }

    @Test
    fun aMissingDestinationIsRefusedByTheForm() {
        val drive = openCreateRide()
        pickBySearch(drive, R.id.drive_create_origin_text, "alexanderplatz")
        drive.findViewById<View>(R.id.drive_create_destination_text)!!.performClick()
        val submit = drive.findViewById<View>(R.id.drive_create_button)!!
        // performClick calls the listener even on a disabled view, so the click below checks that
        // the form itself sends nothing.
        assertFalse(submit.isEnabled)
        submit.performClick()
        assertEquals(0, app.backend.store().trips().size)
    }

    @Test
    fun theOverviewShowsTheRideAndHandsItOnToBeCreated() {
        val home = openHome()
        // The start time lies one hour ahead: 3_600_000 ms is 60 minutes.
        val state = DriveOverviewTripState(role = TripRole.DAX, originAddress = "Alexanderplatz", originLocation = Coordinate(52.5219, 13.4132),
                destinationAddress = "Potsdamer Platz", destinationLocation = Coordinate(52.5096, 13.3759), startTime = System.currentTimeMillis() + 3_600_000)
        var submitted: DriveOverviewTripState? = null
        CreateDriveOverviewActivity.startForResult(home, state).subscribe { submitted = it }
        val request = shadowOf(app).peekNextStartedActivity()
        val overview = AppDriver.next() as CreateDriveOverviewActivity
        val button = overview.findViewById<android.widget.Button>(R.id.button)!!
        // The role DAX is expected to read "Driver" once the button is enabled.
        AppDriver.waitUntil { button.isEnabled && AppDriver.texts(overview).containsAll(listOf("Driver", "Alexanderplatz", "Potsdamer Platz")) }
        assertEquals("Offer ride", button.text)
        button.performClick()
        shadowOf(home).receiveResult(request, shadowOf(overview).resultCode, shadowOf(overview).resultIntent)

        // The state handed back carries the fetched route; it is created the way the form creates one.
        val ride = submitted!!
        // Creates the trip from the handed-back state, the way the form does. selectedRoute must
        // have been filled in by the overview, and blockingGet waits for the single result.
        val created = app.component.getDriveService().createTrip(Address(ride.originLocation!!, ride.originAddress),
                Address(ride.destinationLocation!!, ride.destinationAddress), Date(ride.startTime), ride.role, ride.selectedRoute!!).blockingGet()
        assertTrue(created is Result.Success)
        // The stored trip keeps the destination and has role BackendStore.DRIVER.
        assertEquals(listOf("Potsdamer Platz", BackendStore.DRIVER), app.backend.store().trips()[0].let { listOf(it.destination.address, it.role) })
    }

    @Test
    fun anOverviewWithoutARouteBetweenItsEndsShowsTheErrorAndBackHandsNothingOn() {
        val home = openHome()
        // Times Square is an ocean away from Alexanderplatz, so no route is expected; role and
        // start time keep their defaults.
        val state = DriveOverviewTripState(originAddress = "Alexanderplatz", originLocation = Coordinate(52.5219, 13.4132),
                destinationAddress = "Times Square", destinationLocation = Coordinate(40.7580, -73.9855))
        var handedOn = false
        CreateDriveOverviewActivity.startForResult(home, state).subscribe { handedOn = true }
        val request = shadowOf(app).peekNextStartedActivity()
        val overview = AppDriver.next() as CreateDriveOverviewActivity
        // The missing route shows in the loading view with a retry text.
        AppDriver.waitUntil { overview.findViewById<View>(R.id.loading_view_layout)!!.isShown && AppDriver.texts(overview).contains("Try again") }
        // No fragment is added under this tag while the route is missing.
        assertEquals(null, overview.supportFragmentManager.findFragmentByTag("org.lorvalia.android.drive.create.overview"))

        overview.onBackPressed()
        assertTrue(overview.isFinishing)
        shadowOf(home).receiveResult(request, shadowOf(overview).resultCode, shadowOf(overview).resultIntent)
        // Going back finishes the overview with a result that never reaches the subscriber.
        assertFalse(handedOn)
    }
}
