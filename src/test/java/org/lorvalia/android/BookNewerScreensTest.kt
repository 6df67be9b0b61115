/*
 * Robolectric tests of the pickup-point picker and the SOS screen. For the picker, a
 * SelectPickupPointModel is built from the trip that the app's own TripService fetches from the
 * backend. The picker is started through Navigator from a bare host activity, markers are tapped
 * through the map's private members, and the screen's result is handed back to the host to check
 * what the observer received. The SOS tests open home, then the SOS screen, and check dial intents
 * and contact buttons against contacts saved through the ContactsInteractor resolved from Koin.
 */
package org.lorvalia.android

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Button
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import io.reactivex.observers.TestObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.book.SelectPickupPointActivity
import org.lorvalia.android.drive.book.SelectPickupPointModel
import org.lorvalia.android.drive.book.service.TripService
import org.lorvalia.android.drive.book.sos.SosEmergencyActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.payment.model.Currency
import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.settings.emergency.ContactsInteractor
import org.lorvalia.android.settings.emergency.EmergencyContactsScreenActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The newer screens of a booked ride: picking the pickup point and the SOS screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BookNewerScreensTest.PickupApp::class)
class BookNewerScreensTest {

    /** Ada, a German user, rides as a passenger from work, where she may be picked up at the station. */
    class PickupApp : HomeTest.RidesApp() {
        /**
         * The parent's rides are kept; only the first user's passenger ride gets a pickup and a
         * price.
         */
        override fun prepare(store: BackendStore) {
            super.prepare(store)
            // The +49 country is what the SOS test relies on to dial 110.
            store.users()[0].phoneCountry = "+49"
            val ride = store.tripsOf(store.users()[0].id).first { it.role == BackendStore.PASSENGER }
            // These coordinates are the ones tapMarker later looks for, so the marker must sit
            // exactly here.
            ride.pickup = BackendStore.Location("Station", 52.51, 13.42)
            // 350 cents, shown by the picker as €3.50.
            ride.passengerPrice = BackendStore.Money("EUR", "€", 350)
        }
    }

    private val app get() = AppDriver.app
    private val store get() = app.backend.store()

    /** The passenger's ride as the app reads it from the backend, its origin and pickup as the points. */
    private fun pickupModel(pickup: (Address) -> Address = { it }): SelectPickupPointModel {
        // The same passenger ride that PickupApp changed.
        val id = store.tripsOf(store.users()[0].id).first { it.role == BackendStore.PASSENGER }.id
        val component = app.component()
        // The service is assembled from the app component's own parts, and test() subscribes at
        // once.
        val fetched = TripService(component.getApolloClient(), ErrorMapper(component.getStateRelay()), component.getAppConfig())
                .getTrip(id).test()
        AppDriver.waitUntil { fetched.valueCount() == 1 }
        // A failed fetch is not a Success, so the cast throws and the test fails here.
        val trip = (fetched.values()[0] as Result.Success<Trip>).data
        // The backend currency is mapped to the app's Currency enum by name.
        val price = trip.passengerPays.let { Money(Currency.valueOf(it.currency.name), it.currencySymbol, it.amountCents) }
        // Two points: the origin (flag true, with the ride time) and the pickup passed through the
        // lambda (flag false, no time). The lambda lets a test alter the pickup.
        val points = listOf(PickupPoint(trip.origin, price, true, trip.time), PickupPoint(pickup(trip.pickup!!), price, false, null))
        // The origin point is the initial selection; the route's first and last points are passed
        // as the ride's ends.
        return SelectPickupPointModel(trip.route, points, points[0], trip.route.points.first(), trip.route.points.last(), null)
    }

    /**
     * Holds what is needed to finish the round trip: the host, its observer, the request intent
     * and the picker.
     */
    private class Picking(val host: AppCompatActivity, val picked: TestObserver<PickupPoint>, val request: Intent, val screen: SelectPickupPointActivity) {
        /**
         * Delivers the picker's result code and intent to the host as the answer to the original
         * request, which is what lets the observer emit or complete.
         */
        fun returnResult() = shadowOf(host).receiveResult(request, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun openPicker(model: SelectPickupPointModel = pickupModel()): Picking {
        // A bare activity, so no app screen is involved in starting the picker.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = Navigator().observeSelectPickupScreen(host, model).test()
        // The request is taken from the host's queue and started by hand, since Robolectric does
        // not start it on its own.
        val request = shadowOf(host).nextStartedActivityForResult.intent
        val screen = AppDriver.start(request) as SelectPickupPointActivity
        // The picker is considered ready once the origin's address is shown.
        AppDriver.waitUntil { AppDriver.texts(screen).contains("Work") }
        return Picking(host, picked, request, screen)
    }

    /** Taps the marker the screen drew at the given place (the stand-in map reports it as a user's tap). */
    private fun tapMarker(screen: SelectPickupPointActivity, latitude: Double, longitude: Double) {
        var map: GoogleMap? = null
        (screen.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        AppDriver.waitUntil { map != null }
        // The map's marker list is private, so it is read by reflection.
        val markers = GoogleMap::class.java.getDeclaredField("markers").apply { isAccessible = true }.get(map) as List<*>
        // Exact equality works because the markers were placed from the same double values.
        val marker = markers.map { it as Marker }.first { it.position.latitude == latitude && it.position.longitude == longitude }
        // The private click handler is called directly, taking the same path as a user's tap.
        GoogleMap::class.java.getDeclaredMethod("onMarkerClick", Marker::class.java).apply { isAccessible = true }.invoke(map, marker)
    }

    /**
     * Picking the station should show its name and price and return it as the chosen point.
     */
    @Test
    fun pickupPointScreenReturnsTheTappedPoint() {
        val model = pickupModel()
        val picking = openPicker(model)
        val screen = picking.screen
        // The ride's destination is no pickup point: tapping it picks nothing.
        tapMarker(screen, model.daxDestination.latitude, model.daxDestination.longitude)
        assertTrue(AppDriver.texts(screen).contains("Work") && !screen.isFinishing)
        tapMarker(screen, 52.51, 13.42)
        AppDriver.waitUntil { AppDriver.texts(screen).contains("Station") }
        // 350 cents from PickupApp, formatted in euros.
        assertTrue(AppDriver.texts(screen).contains("€3.50"))
        // The done action finishes the screen; the result only reaches the observer after
        // returnResult.
        shadowOf(screen).clickMenuItem(R.id.menu_done)
        assertTrue(screen.isFinishing)
        picking.returnResult()
        picking.picked.assertValue { it.location.address == "Station" }
    }

    @Test
    fun aPointWithoutAnAddressShowsThePlaceLookedUpForIt() {
        // A place is registered a little off the pickup's coordinates; the picker is expected to
        // show it as "name, city".
        app.places.add("Ostbahnhof", "Berlin", 52.5101, 13.4201)
        // The pickup loses its address, so the shown text can only come from the place lookup.
        val screen = openPicker(pickupModel { it.copy(address = null) }).screen
        tapMarker(screen, 52.51, 13.42)
        AppDriver.waitUntil { AppDriver.texts(screen).contains("Ostbahnhof, Berlin") }
    }

    /**
     * Back on an unchanged selection closes the picker at once; on a changed one it asks first.
     */
    @Test
    fun backingOutOfAChangedPointAsksBeforeDiscardingIt() {
        val picking = openPicker()
        val screen = picking.screen
        // Unchanged: back closes at once and nothing is picked.
        screen.onBackPressed()
        assertTrue(screen.isFinishing)
        picking.returnResult()
        // The observer completes without a value, so backing out yields no point.
        picking.picked.assertNoValues().assertComplete()

        val changed = openPicker()
        tapMarker(changed.screen, 52.51, 13.42)
        AppDriver.waitUntil { AppDriver.texts(changed.screen).contains("Station") }
        changed.screen.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The negative button keeps the screen open with the change intact.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(!changed.screen.isFinishing)
        changed.screen.onBackPressed()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppDriver.waitUntil { changed.screen.isFinishing }
        changed.returnResult()
        changed.picked.assertNoValues().assertComplete()
    }

    /**
     * Home must be reached first, because the SOS screen is started from it.
     */
    private fun openSos(): SosEmergencyActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        SosEmergencyActivity.start(home)
        return AppDriver.next() as SosEmergencyActivity
    }

    private fun saveContact(name: String, number: String) {
        // blockingFirst waits for the save, so the contact exists before the screen reads it.
        GlobalContext.get().koin.get<ContactsInteractor>().saveContact(name, number).blockingFirst()
    }

    /**
     * The police button dials the number for the user's country, and a contact button dials that
     * contact.
     */
    @Test
    fun sosScreenDialsThePoliceOfTheUsersCountryAndTheContacts() {
        saveContact("Bea", "+4917000001")
        val sos = openSos()
        val police = sos.findViewById<Button>(R.id.button_police)!!
        AppDriver.waitUntil { police.visibility == View.VISIBLE }
        police.performClick()
        // 110 is expected for the +49 country set in PickupApp.
        assertEquals("tel:110", shadowOf(app).nextStartedActivity.data.toString())

        val contact = sos.findViewById<Button>(R.id.button_contact_0)!!
        assertEquals("Call Bea", contact.text.toString())
        contact.performClick()
        val dial = shadowOf(app).nextStartedActivity
        // Contacts are opened with ACTION_DIAL and their stored number.
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+4917000001", dial.data.toString())
    }

    /**
     * With no contacts only the add button shows; after three contacts it hides and only the first
     * two get buttons.
     */
    @Test
    fun sosScreenOffersToAddAContactWhenThereIsNoneAndShowsTwoAtMost() {
        val sos = openSos()
        val add = sos.findViewById<Button>(R.id.button_add)!!
        AppDriver.waitUntil { add.visibility == View.VISIBLE }
        add.performClick()
        assertTrue(AppDriver.next() is EmergencyContactsScreenActivity)

        // Saved after the screen is open, so the test also checks that the screen follows changes
        // to the list.
        listOf("Bea", "Cem", "Dan").forEach { saveContact(it, "+49170000$it") }
        AppDriver.waitUntil { add.visibility == View.GONE }
        val shown = listOf(R.id.button_contact_0, R.id.button_contact_1).map { sos.findViewById<Button>(it)!!.text.toString() }
        assertEquals(listOf("Call Bea", "Call Cem"), shown)
        // The third contact must not appear anywhere on the screen.
        assertTrue(AppDriver.texts(sos).none { it.contains("Dan") })
    }
}
