/*
 * Tests the two ride-stop screens, StopOverviewScreenActivity and ManageStopsScreenActivity, each
 * started for a result from a bare AppCompatActivity host. rideMap launches the app, fetches the
 * user's first ride through TripService and turns it into a TripMapModel whose only stops are the
 * ride's two ends. openOverview and openEditor start a screen through its observe method, pick the
 * request intent from the host's shadow, and open the screen with AppDriver.start. The Overview
 * and Editor holders keep the host, the TestObserver, the request and the screen together. A test
 * has to wait for the screen to finish before calling returnResult, which hands the screen's
 * result code and intent back to the host so the observer emits.
 */
package org.lorvalia.android

import android.app.Activity
import android.content.Intent
import android.support.v7.app.AppCompatActivity
import android.view.View
import io.reactivex.observers.TestObserver
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.drive.book.service.TripService
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.stops.StopOverviewScreenActivity
import org.lorvalia.android.drive.stops.ManageStopsScreenActivity
import org.lorvalia.android.drive.model.UpdateTripParams
import org.lorvalia.android.common.extension.toLatLng
import com.google.maps.android.PolyUtil
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import org.lorvalia.android.network.ErrorMapper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A ride's stops: the overview of one stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class StopsTest {

    /**
     * Getters, so each access reads the current application and the store of its backend.
     */
    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** The user's first ride as the app reads it from the backend; its stops are its ends, the first at the ride's time. */
    private fun rideMap(): TripMapModel {
        // The launch sets up the app whose component supplies the Apollo client, the state relay
        // and the app config used below.
        AppDriver.launch()
        val component = app.component()
        val fetched = TripService(component.getApolloClient(), ErrorMapper(component.getStateRelay()), component.getAppConfig())
                .getTrip(store.tripsOf(store.users()[0].id)[0].id).test()
        // The fetch answers asynchronously, so the test waits until the observer has exactly one
        // value.
        AppDriver.waitUntil { fetched.valueCount() == 1 }
        // The cast expects a successful result; any other Result fails the test with a
        // ClassCastException.
        val trip = (fetched.values()[0] as Result.Success<Trip>).data
        // startTime is the ride's Date in epoch milliseconds; only the origin stop carries the
        // ride's time, and the destination stop has none.
        return TripMapModel(trip.time.time, trip.role, trip.route,
                listOf(TripWaypoint(trip.origin, trip.time), TripWaypoint(trip.destination)), trip.origin, trip.destination)
    }

    private class Overview(val host: AppCompatActivity, val result: TestObserver<TripMapModel>, val request: Intent, val screen: Activity) {
        val save: View = screen.findViewById(R.id.save_button)!!
        /**
         * Hands the finished screen's result code and intent to the host, which is what makes the
         * observer returned by observeResult emit and complete.
         */
        fun returnResult() = shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun openOverview(ride: TripMapModel): Overview {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val result = StopOverviewScreenActivity.observeResult(host, ride, ride.origin).test()
        // The screen is not run by the host; its request intent is taken from the host's shadow
        // and the screen is opened from it by AppDriver.start.
        val request = shadowOf(host).nextStartedActivityForResult.intent
        return Overview(host, result, request, AppDriver.start(request))
    }

    @Test
    fun stopOverviewShowsTheStopAndHandsTheRideBackWithTheFetchedRoute() {
        val ride = rideMap()
        val overview = openOverview(ride)
        // Saving waits for the route between the stops, which the backend computes.
        AppDriver.waitUntil { overview.save.isEnabled }
        assertTrue(AppDriver.texts(overview.screen).containsAll(listOf(ride.origin.address, Date(ride.startTime).formatTime(app))))

        overview.save.performClick()
        AppDriver.waitUntil { overview.screen.isFinishing }
        overview.returnResult()
        // single() fails unless the observer received exactly one ride.
        val saved = overview.result.values().single()
        assertEquals(ride.tripWaypoints, saved.tripWaypoints)
        assertEquals(ride.tripWaypoints, saved.route!!.tripWaypoints)
        // A route needs at least its two ends, so fewer than two points would mean no route was
        // fetched.
        assertTrue(saved.route!!.points.size >= 2)
    }

    @Test
    fun withoutARouteBetweenTheStopsTheOverviewShowsTheErrorKeepsSaveOffAndBackHandsNothingOn() {
        // The destination and the last stop are both replaced by the same Cape Town address so
        // that the model's ends and stops still match; with these stops the test expects the route
        // error.
        val ride = rideMap().let { it.copy(destination = Address(Coordinate(-33.9, 18.4), "Cape Town"),
                tripWaypoints = listOf(it.tripWaypoints[0], TripWaypoint(Address(Coordinate(-33.9, 18.4), "Cape Town")))) }
        val overview = openOverview(ride)
        val error = overview.screen.findViewById<View>(R.id.drive_create_floating_route_error)!!
        AppDriver.waitUntil { error.visibility == View.VISIBLE }
        assertFalse(overview.save.isEnabled)

        // Leaving without saving makes the observer complete without a value.
        overview.screen.onBackPressed()
        overview.returnResult()
        overview.result.assertNoValues().assertComplete()
    }

    private class Editor(val host: AppCompatActivity, val result: TestObserver<TripMapModel>, val request: Intent, val screen: Activity) {
        val save: View = screen.findViewById(R.id.manage_stops_save)!!
        val list: LinearLayout = screen.findViewById(R.id.manage_stops_list)!!
        fun returnResult() = shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** The editor of the ride's stops, saved with the ride, with a stop "Midway" between its ends. */
    private fun openEditor(ride: TripMapModel, tripId: String): Editor {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val result = ManageStopsScreenActivity.observeStopsWithParams(host, ride, UpdateTripParams(tripId, 2, null), true).test()
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val screen = AppDriver.start(request)
        // The window hands the screen its insets (Robolectric draws no status bar), which shows the editor.
        screen.findViewById<View>(R.id.container)!!.dispatchApplyWindowInsets(android.view.WindowInsets.Builder().build())
        // The editor waits until save is enabled, so the screen has finished loading before a test
        // touches it.
        AppDriver.waitUntil { screen.findViewById<View>(R.id.manage_stops_save)?.isEnabled == true }
        return Editor(host, result, request, screen)
    }

    /**
     * Midway is the mean of both ends' latitude and longitude, for example ends (52.0, 13.0) and
     * (52.2, 13.4) give (52.1, 13.2), and it is placed between the two existing stops.
     */
    private fun rideWithMidway() = rideMap().let {
        val midway = TripWaypoint(Address(Coordinate((it.origin.coordinate.latitude + it.destination.coordinate.latitude) / 2,
                (it.origin.coordinate.longitude + it.destination.coordinate.longitude) / 2), "Midway"))
        it.copy(tripWaypoints = listOf(it.tripWaypoints[0], midway, it.tripWaypoints[1]))
    }

    private fun Editor.removeMidway() {
        // Each stop appears as a TextView with its address followed by its remove Button, so the
        // button is the child right after the Midway row; first() throws if no row reads Midway.
        val midwayRow = (0 until list.childCount).first { (list.getChildAt(it) as? TextView)?.text == "Midway" }
        (list.getChildAt(midwayRow + 1) as Button).performClick()
        // Waits until the stop has left the screen and save is enabled again before a test saves.
        AppDriver.waitUntil { save.isEnabled && "Midway" !in AppDriver.texts(screen) }
    }

    @Test
    fun theStopsEditorListsTheRidesStopsAndSavesTheRideWithoutTheRemovedOne() {
        val ride = rideWithMidway()
        val trip = store.tripsOf(store.users()[0].id)[0]
        val editor = openEditor(ride, trip.id)
        assertTrue(AppDriver.texts(editor.screen).containsAll(ride.tripWaypoints.map { it.address.address }))

        editor.removeMidway()
        editor.save.performClick()
        AppDriver.waitUntil { editor.screen.isFinishing }
        editor.returnResult()
        val saved = editor.result.values().single()
        assertEquals(listOf(ride.tripWaypoints[0], ride.tripWaypoints[2]), saved.tripWaypoints)
        // The backend's stored polyline equals the encoded points of the returned route, which
        // shows that the save reached the backend.
        assertEquals(PolyUtil.encode(saved.route!!.points.map { it.toLatLng() }), store.trip(trip.id).routePolyline)
    }

    @Test
    fun whenTheBackendRefusesTheSaveTheEditorShowsTheErrorStaysOpenAndKeepsTheRideAsItWas() {
        val trip = store.tripsOf(store.users()[0].id)[0]
        val editor = openEditor(rideWithMidway(), trip.id)
        // Kept from before the save attempt, to show afterwards that the refused save left the
        // backend's route unchanged.
        val polyline = trip.routePolyline
        // Set after the editor has opened, so loading works and only the save is refused.
        trip.status = org.lorvalia.backend.BackendStore.STARTED

        editor.removeMidway()
        editor.save.performClick()
        val error = editor.screen.findViewById<View>(R.id.manage_stops_error)!!
        // The error shows and save becomes enabled again once the backend's refusal has arrived.
        AppDriver.waitUntil { error.visibility == View.VISIBLE && editor.save.isEnabled }
        assertFalse(editor.screen.isFinishing)
        editor.result.assertNoValues()
        assertEquals(polyline, store.trip(trip.id).routePolyline)
    }
}
