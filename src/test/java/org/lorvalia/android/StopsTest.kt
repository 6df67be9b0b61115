package org.lorvalia.android

import android.support.v7.app.AppCompatActivity
import android.view.View
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.drive.book.service.TripService
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.stops.StopOverviewScreenActivity
import org.lorvalia.android.network.ErrorMapper
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A ride's stops: the overview of one stop. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class StopsTest {

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** The user's first ride as the app reads it from the backend; its stops are its ends, the first at the ride's time. */
    private fun rideMap(): TripMapModel {
        AppDriver.launch()
        val component = app.component()
        val fetched = TripService(component.getApolloClient(), ErrorMapper(component.getTripRepository()), component.getAppConfig())
                .getTrip(store.tripsOf(store.users()[0].id)[0].id).test()
        AppDriver.waitUntil { fetched.valueCount() == 1 }
        val trip = (fetched.values()[0] as Result.Success<Trip>).data
        return TripMapModel(trip.time.time, trip.role, trip.route,
                listOf(TripWaypoint(trip.origin, trip.time), TripWaypoint(trip.destination)), trip.origin, trip.destination)
    }

    @Test
    fun stopOverviewShowsTheStopAndHandsTheRideBackWithTheFetchedRoute() {
        val ride = rideMap()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val result = StopOverviewScreenActivity.observeResult(host, ride, ride.origin).test()
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val screen = AppDriver.start(request)
        val save = screen.findViewById<View>(R.id.save_button)!!
        // Saving waits for the route between the stops, which the backend computes.
        AppDriver.waitUntil { save.isEnabled }
        assertTrue(AppDriver.texts(screen).containsAll(listOf(ride.origin.address, Date(ride.startTime).formatTime(screen))))

        save.performClick()
        AppDriver.waitUntil { screen.isFinishing }
        shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        val saved = result.values().single()
        assertEquals(ride.tripWaypoints, saved.tripWaypoints)
        assertEquals(ride.tripWaypoints, saved.route!!.tripWaypoints)
        assertTrue(saved.route!!.points.size >= 2)
    }
}
