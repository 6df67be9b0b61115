package org.lorvalia.android

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.firebase.database.FirebaseDatabase
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.common.map.model.LiveLocation
import org.lorvalia.android.drive.active.service.LiveTrackingAndroidService
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A ride under way: its driver's location is tracked live until the ride ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActiveDriveTest.StartedRideApp::class)
class ActiveDriveTest {

    /** A signed-in driver whose ride has started. */
    class StartedRideApp : StartupTest.TokenApp() {
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val trip = store.addTrip(store.users()[0].id, BackendStore.DRIVER, BackendStore.Location("Home", 52.52, 13.40),
                    BackendStore.Location("Work", 52.50, 13.45), Date())
            trip.status = BackendStore.STARTED
        }
    }

    private val app get() = AppDriver.app

    @Test
    fun aStartedRideIsTrackedLive() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppDriver.next() as HomeActivity

        // The feed shows the started ride, and the app starts live tracking for it.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(LiveTrackingAndroidService::class.java, intent).create().startCommand(0, 1).get()
        assertEquals(true, shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotification != null)

        // A second ride's start is ignored while this one is tracked.
        LiveTrackingAndroidService.startTracking(app, "another-ride")
        assertNull(shadowOf(app).peekNextStartedService())

        // Each location is written to the realtime database under the driver's id.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.51; longitude = 13.41; time = System.currentTimeMillis() }
        locations.simulateLocation(fix)
        val userId = app.backend.store().users()[0].id
        val written = FirebaseDatabase.getInstance().getReference("driverLocations").child(userId)
        AppDriver.waitUntil { written.getValue() != null }
        assertEquals(52.51, (written.getValue() as LiveLocation).lastLocation.latitude, 0.0)
    }
}
