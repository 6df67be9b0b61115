/*
 * Robolectric tests of a ride that has started or is about to start. Each nested application class
 * seeds the backend store in prepare, and a test picks one with @Config. A test opens the ride
 * from the home feed through AppDriver and presses the details screen's action button once it
 * carries the expected label. It then waits on the store, on activities and services the app
 * started, or on shown dialogs. After every test, live tracking is stopped for each of the first
 * user's trips, so that a tracked ride does not carry into the next test.
 */
package org.lorvalia.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import android.widget.RatingBar
import android.widget.TextView
import com.google.firebase.database.FirebaseDatabase
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.common.map.model.LiveLocation
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.drive.DriveActivity
import org.lorvalia.android.drive.active.FeeCalculator
import org.lorvalia.android.drive.active.RatingActivity
import org.lorvalia.android.drive.active.RideSummaryActivity
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.active.service.LiveTrackingAndroidService
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** A ride under way: its driver's location is tracked live until the ride ends. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ActiveDriveTest.StartedRideApp::class)
class ActiveDriveTest {

    /** A signed-in driver whose ride has started. */
    class StartedRideApp : StartupTest.TokenApp() {
        /**
         * The parent's setup runs first; users()[0] is then taken as the signed-in driver. The
         * trip has no carpooler and is not started through the app.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val trip = store.addTrip(store.users()[0].id, BackendStore.DRIVER, BackendStore.Location("Home", 52.52, 13.40),
                    BackendStore.Location("Work", 52.50, 13.45), Date())
            // Set after addTrip, so this overrides whatever status the store gave the new trip.
            trip.status = BackendStore.STARTED
        }
    }

    /** Ada's ride with a confirmed carpooler: she drives Grace, or Bob drives her (paying by wallet). */
    abstract class RideApp(private val status: String, private val asPassenger: Boolean = false, private val balanceCents: Int = 1000) : StartupTest.TokenApp() {
        /**
         * The parent's prepare runs first, so users()[0] exists before the second user is added
         * next to it.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val ada = store.users()[0]
            val other = store.addUser(if (asPassenger) "Bob" else "Grace", "Carpool", "+4915100000009")
            // Destructures the pair: with asPassenger false the first user drives and Grace rides;
            // with true, Bob drives and the first user is the passenger.
            val (driver, passenger) = if (asPassenger) other to ada else ada to other
            val home = BackendStore.Location("Home", 52.52, 13.40)
            val work = BackendStore.Location("Work", 52.50, 13.45)
            // Both trips start ten minutes (600_000 ms) after the store is prepared.
            val soon = Date(System.currentTimeMillis() + 600_000L)
            val offer = store.addTrip(driver.id, BackendStore.DRIVER, home, work, soon)
            val request = store.addTrip(passenger.id, BackendStore.PASSENGER, home, work, soon)
            // Prices in cents: the driver's offer is 500, and the passenger's request is 600 with
            // a fee of 100. The paying test expects the driver's wallet to end at exactly 500.
            offer.driverPrice = BackendStore.Money("EUR", "€", 500)
            request.passengerPrice = BackendStore.Money("EUR", "€", 600)
            request.fee = BackendStore.Money("EUR", "€", 100)
            request.paymentMethod = "wallet"
            // Both trips get the status under test, so the offer and the request are in the same
            // state.
            listOf(offer, request).forEach { it.status = status }
            // The invitation is issued by the driver and marked confirmed, which links the offer
            // and the request as one carpool.
            store.addInvitation(offer, request, driver.id).confirmedAt = Date()
            // Only the passenger's wallet is topped up. The default 1000 cents covers the 600
            // price; PoorPassengerStartedApp's 100 does not.
            store.wallet.book(passenger.id, "TOP_UP", "Top up", "card", balanceCents, false)
        }
    }
    /**
     * Ride not yet started, so the details button offers to start it.
     */
    class UpcomingApp : RideApp(BackendStore.UPCOMING)
    /**
     * The first user drives a started ride with Grace as the passenger.
     */
    class DriverStartedApp : RideApp(BackendStore.STARTED)
    /**
     * The first user is Bob's passenger in a started ride and pays from the wallet.
     */
    class PassengerStartedApp : RideApp(BackendStore.STARTED, asPassenger = true)
    /** Ada drives Grace and Hedy. */
    class TwoPassengersApp : RideApp(BackendStore.STARTED) {
        /**
         * After the parent's prepare, the first user's only trip is the offer, so index 0 selects
         * it.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            val offer = store.tripsOf(store.users()[0].id)[0]
            val hedy = store.addUser("Hedy", "Carpool", "+4915100000010")
            // Hedy's request copies the offer's origin, destination and time, so it matches the
            // same ride.
            val request = store.addTrip(hedy.id, BackendStore.PASSENGER, offer.origin, offer.destination, offer.time)
            request.passengerPrice = BackendStore.Money("EUR", "€", 600)
            request.fee = BackendStore.Money("EUR", "€", 100)
            request.status = BackendStore.STARTED
            // The driver (offer.userId) issues the second confirmed invitation, giving the offer
            // two carpoolers.
            store.addInvitation(offer, request, offer.userId).confirmedAt = Date()
        }
    }
    /**
     * 100 cents is less than the 600-cent passenger price, so the wallet payment should be
     * refused.
     */
    class PoorPassengerStartedApp : RideApp(BackendStore.STARTED, asPassenger = true, balanceCents = 100)

    /**
     * Read through a getter on each use, because Robolectric builds a new application for every
     * test.
     */
    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** The tracked ride is kept across tests of one run: a ride left tracked is stopped. */
    @After
    fun stopTracking() = store.tripsOf(store.users()[0].id).forEach { LiveTrackingAndroidService.stopTracking(app, it.id) }

    /** Home's feed card of Ada's ride: its main button (start/finish) or the card itself. */
    private fun openRideFromFeed(mainButton: Boolean = true): DriveActivity {
        // launch() only creates the launcher activity. The first next() starts whatever it opened,
        // and the wait covers the screen that then asks for home.
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val feed = (AppDriver.next() as HomeActivity).findViewById<RecyclerView>(R.id.trip_feed_list)!!
        // The seeded apps give the first user exactly one ride, so a count of 1 means the feed has
        // loaded.
        AppDriver.waitUntil { feed.adapter?.itemCount == 1 }
        val card = feed.findViewHolderForAdapterPosition(0)!!.itemView
        // The main button acts on the ride (start or finish); a tap on the card itself only opens
        // its details.
        if (mainButton) card.findViewById<Button>(R.id.trip_button_main)!!.performClick() else card.performClick()
        // Either click is expected to start DriveActivity, which next() then creates.
        return AppDriver.next() as DriveActivity
    }

    /**
     * The button's label depends on the ride's state, so the test waits for the label it means to
     * press rather than clicking a stale one.
     */
    private fun pressAction(drive: DriveActivity, text: String) {
        val button = drive.findViewById<Button>(R.id.drive_details_action_button)!!
        AppDriver.waitUntil { button.isShown && button.text == text }
        button.performClick()
    }

    /**
     * Pressing start should change the backend trip to STARTED and show the start notice dialog.
     */
    @Test
    @Config(application = UpcomingApp::class)
    fun theDriverStartsTheRideAndSeesTheStartNotice() {
        val drive = openRideFromFeed()
        pressAction(drive, "Start ride")
        // This is the store's own trip object, so the status read after the wait reflects what the
        // app sent.
        val trip = store.tripsOf(store.users()[0].id)[0]
        AppDriver.waitUntil { drive.supportFragmentManager.findFragmentByTag("DriveStartNotifyDialog") != null }
        assertEquals(BackendStore.STARTED, trip.status)
        assertTrue(AppDriver.texts(drive.supportFragmentManager.findFragmentByTag("DriveStartNotifyDialog")!!.view!!)
                .contains("Your ride has started"))
    }

    /**
     * The passenger finishes, confirms the wallet payment, is sent to rating, and sends the
     * default score.
     */
    @Test
    @Config(application = PassengerStartedApp::class)
    fun thePassengerIsReadyPaysFromTheWalletAndRatesWithTheDefaultScore() {
        val drive = openRideFromFeed()
        pressAction(drive, "Finish and pay")
        val own = store.tripsOf(store.users()[0].id)[0]
        // readyAt is set by the finish action; the payment dialog opens only after it.
        AppDriver.waitUntil { own.readyAt != null && payButton() != null }
        payButton()!!.performClick()
        AppDriver.waitUntil { own.paidAt != null && shadowOf(app).peekNextStartedActivity() != null }

        // The rating opens on the paid ride; the wallets moved by its amounts.
        val rating = shadowOf(app).nextStartedActivity
        assertEquals(RatingActivity::class.java.name, rating.component!!.className)
        // The rating screen receives the paid trip in this extra, so its amounts are the ones the
        // app charged.
        val paid = rating.getSerializableExtra("com.lorvalia.android.extras.KEY_TRIP") as Trip
        val bob = store.users()[1]
        // The passenger started with 1000 cents and should be down by exactly what the trip says
        // the passenger pays.
        assertEquals(1000 - paid.passengerPays.amountCents, store.wallet.wallet(store.users()[0].id).balanceCents)
        // Bob's wallet is checked against the fee calculator, with an always-true predicate, and
        // against the literal 500. Both values must agree.
        assertEquals(FeeCalculator.calculateFee(paid) { true }.amountCents, store.wallet.wallet(bob.id).balanceCents)
        assertEquals(500, store.wallet.wallet(bob.id).balanceCents)

        // Finishing the rating with no stars given sends each carpooler's default of five.
        val rate = AppDriver.start(rating) as RatingActivity
        val finish = rate.findViewById<Button>(R.id.rating_button)!!
        AppDriver.waitUntil { AppDriver.texts(rate).any { it.contains("Bob") } }
        finish.performClick()
        AppDriver.waitUntil { store.reviews.isNotEmpty() }
        // A single review with 5 stars for Bob, the default when no stars were touched.
        assertEquals(listOf(5, bob.id), store.reviews[0].let { listOf(it.rating, it.userId) })
    }

    @Test
    @Config(application = PoorPassengerStartedApp::class)
    fun payingWithTooLittleInTheWalletShowsTheErrorThenTheDialogCloses() {
        val drive = openRideFromFeed()
        // The label is read from the string resource instead of a literal.
        pressAction(drive, drive.getString(R.string.action_button_pax_finish))
        AppDriver.waitUntil { payButton() != null }
        payButton()!!.performClick()

        // A lambda, so each call looks up the latest shown loading dialog instead of one captured
        // too early.
        val loading = { ShadowDialog.getShownDialogs().filterIsInstance<LoadingDialog>().last() }
        AppDriver.waitUntil { ShadowDialog.getShownDialogs().any { it is LoadingDialog } }
        AppDriver.waitUntil { loading().findViewById<TextView>(R.id.loading_dialog_error_message)!!.let { it.isShown && it.text == "Not enough money in the wallet" } }
        // Five seconds are allowed for the loading dialog to close by itself after showing the
        // error.
        AppDriver.waitUntil(5_000) { !loading().isShowing }
        // A refused payment must leave the trip unpaid.
        assertNull(store.tripsOf(store.users()[0].id)[0].paidAt)
    }

    @Test
    @Config(application = DriverStartedApp::class)
    fun finishingTheRideStopsLiveTracking() {
        // Location permission is granted before the ride opens; the test then expects the tracking
        // service to be started.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val drive = openRideFromFeed()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(LiveTrackingAndroidService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        pressAction(drive, "Finish ride")
        var stopped: Intent? = null
        // nextStoppedService removes the intent from the queue, so the first one seen is kept in
        // stopped instead of being lost on a later loop.
        AppDriver.waitUntil { stopped = stopped ?: shadowOf(app).nextStoppedService; stopped != null }
        assertEquals(LiveTrackingAndroidService::class.java.name, stopped!!.component!!.className)
        // Finishing also marks the backend trip FINISHED.
        assertEquals(BackendStore.FINISHED, store.tripsOf(store.users()[0].id)[0].status)
    }

    /**
     * Uses the class-level StartedRideApp: a started ride with no carpooler.
     */
    @Test
    fun aStartedRideIsTrackedLive() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // The GPS provider is enabled on the shadow location manager, so simulated fixes reach
        // listeners.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        AppDriver.next() as HomeActivity

        // The feed shows the started ride, and the app starts live tracking for it.
        AppDriver.waitUntil { shadowOf(app).peekNextStartedService() != null }
        val intent = shadowOf(app).nextStartedService
        // The service is built from the app's own start intent and given one start command (flags
        // 0, startId 1).
        val service = Robolectric.buildService(LiveTrackingAndroidService::class.java, intent).create().startCommand(0, 1).get()
        // The service must be in the foreground, which needs a notification.
        assertEquals(true, shadowOf(service).isForegroundStopped.not() && shadowOf(service).lastForegroundNotification != null)

        // A second ride's start is ignored while this one is tracked.
        LiveTrackingAndroidService.startTracking(app, "another-ride")
        // No new start request is queued for the second ride.
        assertNull(shadowOf(app).peekNextStartedService())

        // Each location is written to the realtime database under the driver's id.
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.51; longitude = 13.41; time = System.currentTimeMillis() }
        locations.simulateLocation(fix)
        val userId = app.backend.store().users()[0].id
        // Fixes are expected under driverLocations/<driver id> in the realtime database.
        val written = FirebaseDatabase.getInstance().getReference("driverLocations").child(userId)
        AppDriver.waitUntil { written.getValue() != null }
        // Compared with a delta of 0.0, so the latitude must arrive unchanged.
        assertEquals(52.51, (written.getValue() as LiveLocation).lastLocation.latitude, 0.0)
        // The copy moves the latitude and advances both wall-clock time and elapsed realtime by
        // six seconds, so the second fix is later on either clock.
        locations.simulateLocation(Location(fix).apply { latitude = 52.53; time += 6_000; elapsedRealtimeNanos += 6_000_000_000 })
        AppDriver.waitUntil { (written.getValue() as LiveLocation).lastLocation.latitude == 52.53 }
    }

    /**
     * The driver finishes, rates Grace with a comment, and then reaches the ride summary.
     */
    @Test
    @Config(application = DriverStartedApp::class)
    fun theDriverRatesHerCarpoolerThenSeesTheRideSummary() {
        val drive = openRideFromFeed()
        pressAction(drive, "Finish ride")
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == RatingActivity::class.java.name }
        val rating = AppDriver.next() as RatingActivity
        AppDriver.waitUntil { AppDriver.texts(rating).any { it.contains("Grace") } }

        // No star left: the bar goes back to one, the least score.
        rating.findViewById<RatingBar>(R.id.rating_bar)!!.rating = 0f
        rating.findViewById<TextView>(R.id.rating_comment)!!.text = "Punctual"
        rating.findViewById<Button>(R.id.rating_button)!!.performClick()
        AppDriver.waitUntil { store.reviews.isNotEmpty() && shadowOf(app).peekNextStartedActivity() != null }
        // The review stores the clamped score of 1, the comment, and Grace's id (users()[1]).
        assertEquals(listOf(1, "Punctual", store.users()[1].id), store.reviews[0].let { listOf(it.rating, it.comment, it.userId) })

        val summary = AppDriver.next() as RideSummaryActivity
        val texts = AppDriver.texts(summary)
        // The summary must show both addresses, the carpooler's name and the fee the calculator
        // gives for the summary's trip.
        assertTrue(texts.containsAll(listOf("Home", "Work", "Grace", FeeCalculator.calculateFee(summary.getTrip()) { true }.formatted)))
    }

    @Test
    @Config(application = TwoPassengersApp::class)
    fun nextAndAnAvatarTapSelectTheNextAndTheTappedCarpooler() {
        val drive = openRideFromFeed()
        // The driver's finish label, read from resources, opens rating for the first of two
        // passengers.
        pressAction(drive, drive.getString(R.string.action_button_dax_finish))
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity()?.component?.className == RatingActivity::class.java.name }
        val rating = AppDriver.next() as RatingActivity
        val name = rating.findViewById<TextView>(R.id.rating_name)!!
        AppDriver.waitUntil { name.text.contains("Grace") }

        // Pressing the rating button without a score moves the carousel from Grace to Hedy.
        rating.findViewById<Button>(R.id.rating_button)!!.performClick()
        awaitScroll { name.text.contains("Hedy") }
        // The first avatar in the list is Grace; tapping it scrolls back to her.
        rating.findViewById<RecyclerView>(R.id.rating_avatar_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitScroll { name.text.contains("Grace") }
    }

    /** Lets the list's fling and snap run frame by frame until [done]. */
    private fun awaitScroll(done: () -> Boolean) = AppDriver.waitUntil {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
        done()
    }

    /** The payment dialog's send button, once the dialog shows. */
    private fun payButton(): Button? = ShadowDialog.getShownDialogs().filter { it.isShowing }
            .mapNotNull { it.findViewById<Button>(R.id.information_dialog_button_success) }.lastOrNull()
}
