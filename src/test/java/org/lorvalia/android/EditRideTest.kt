/*
 * Tests editing a ride from its home feed card under RidesApp, with ride editing switched on
 * through a system property read as remote config. openEditor walks from launch to the feed,
 * checks that the second card offers editing, and opens EditRideScreenActivity for it. tripOf then
 * finds the same ride in the backend store by id. Saves are triggered with a menu_done item, and
 * the store shows whether the change arrived. Route picking goes through
 * DefineRouteScreenActivity, whose drawn polylines are read from the GoogleMap by reflection. The
 * last test drives the delete and update dialogs directly on a bare activity.
 */
package org.lorvalia.android

import android.support.v7.widget.RecyclerView
import android.view.View
import android.os.Looper
import android.support.v7.app.AppCompatActivity
import android.widget.RadioButton
import android.widget.TextView
import io.reactivex.Single
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.maps.android.PolyUtil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.common.ui.dialog.delete.DeleteRideDialog
import org.lorvalia.android.drive.common.ui.dialog.delete.DeleteRideDialog.DeleteRideResult
import org.lorvalia.android.drive.common.ui.dialog.update.UpdateRideDialog
import org.lorvalia.android.drive.common.ui.dialog.update.UpdateRideDialog.UpdateRideResult
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.drive.edit.EditRideScreenActivity
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.DefineRouteScreenActivity
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.feed.TripFeedViewHolder
import org.lorvalia.android.home.HomeActivity
import org.lorvalia.backend.BackendStore
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.fakes.RoboMenuItem

/** Editing a ride from its feed card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HomeTest.RidesApp::class)
class EditRideTest {

    private val store get() = AppDriver.app.backend.store()

    /**
     * Set by openEditor, so checks can read the feed's cards after the editor has closed.
     */
    private lateinit var feed: RecyclerView

    /** The remote config service holds ride editing on for the app. */
    @Before
    fun turnOnRideEditing() {
        // Set before each test and cleared after it, so the flag does not reach other tests in the
        // same JVM.
        System.setProperty("remoteConfig.values", "feature_edit_ride=true")
    }

    @After
    fun clearRemoteConfig() {
        System.clearProperty("remoteConfig.values")
    }

    private fun openEditor(): EditRideScreenActivity {
        AppDriver.launch()
        AppDriver.next()
        AppDriver.waitUntil { shadowOf(AppDriver.app).peekNextStartedActivity() != null }
        val home = AppDriver.next() as HomeActivity
        feed = home.findViewById<RecyclerView>(R.id.trip_feed_list)!!
        AppDriver.waitUntil { feed.adapter?.itemCount == 2 && feed.findViewHolderForAdapterPosition(1) != null }
        val card = feed.findViewHolderForAdapterPosition(1) as TripFeedViewHolder
        // Editing must be offered on the card before it is chosen.
        assertTrue(card.popupMenu.menu.findItem(R.id.trip_card_edit).isVisible)
        card.popupMenu.menu.performIdentifierAction(R.id.trip_card_edit, 0)
        return AppDriver.next() as EditRideScreenActivity
    }

    /**
     * Throws NoSuchElementException if the store holds no ride with the editor's id.
     */
    private fun tripOf(editor: EditRideScreenActivity) = store.tripsOf(store.users()[0].id).first { it.id == editor.trip.id }

    @Test
    fun feedCardEditsTheRideAndSavesIt() {
        val editor = openEditor()
        val trip = store.tripsOf(store.users()[0].id).first { it.id == editor.trip.id }
        val origin = trip.origin.address
        AppDriver.waitUntil { AppDriver.texts(editor).contains(origin) }
        // The swap exchanges origin and destination before the save.
        editor.findViewById<View>(R.id.routine_edit_swap_icon)!!.performClick()
        editor.onOptionsItemSelected(RoboMenuItem(R.id.menu_done))
        AppDriver.waitUntil { editor.isFinishing }
        // The old origin must now be the stored destination.
        assertEquals(origin, trip.destination.address)
        // The feed's card shows the ride's places the other way round.
        AppDriver.waitUntil {
            val texts = AppDriver.texts(feed.findViewHolderForAdapterPosition(1)!!.itemView)
            // Holds only when the new origin comes before the old one. With texts ["Work", "Home"]
            // and old origin "Home", indexOf gives 0, which is in 0 until 1. A missing text gives
            // -1, which fails either side.
            texts.indexOf(trip.origin.address) in 0 until texts.indexOf(origin)
        }
    }

    /** A started ride is refused by the backend; a driver without a car is sent to the car settings instead. */
    @Test
    fun rideIsNotSavedOnceStartedNorAsADriverWithoutACar() {
        val editor = openEditor()
        val trip = tripOf(editor)
        val origin = trip.origin.address
        AppDriver.waitUntil { AppDriver.texts(editor).contains(origin) }
        // The status changes only in the store, after the editor has loaded, so the editor still
        // sends its save.
        trip.status = BackendStore.STARTED
        editor.findViewById<View>(R.id.routine_edit_swap_icon)!!.performClick()
        editor.onOptionsItemSelected(RoboMenuItem(R.id.menu_done))
        // The refusal shows as an error message in the loading dialog.
        AppDriver.waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.loading_dialog_error_message)?.text?.isNotEmpty() == true }
        assertEquals(origin, trip.origin.address)
        assertFalse(editor.isFinishing)

        trip.status = BackendStore.SCHEDULED
        // The role is changed before the second save. The class doc says a driver without a car is
        // sent to the car settings, and here that appears as a SimpleConfirmationDialog.
        editor.findViewById<View>(R.id.routine_edit_role_text)!!.performClick()
        editor.onOptionsItemSelected(RoboMenuItem(R.id.menu_done))
        AppDriver.waitUntil { editor.supportFragmentManager.fragments.any { it is SimpleConfirmationDialog } }
        assertEquals(BackendStore.PASSENGER, trip.role)
        // The swap still pending in the editor is not saved either.
        assertEquals(origin, trip.origin.address)
    }

    /** The editor's origin opens the route picker; its pin fetches the routes between the ride's ends. */
    private fun openPicker(editor: EditRideScreenActivity): DefineRouteScreenActivity {
        AppDriver.waitUntil { AppDriver.texts(editor).contains(tripOf(editor).origin.address) }
        editor.findViewById<View>(R.id.routine_edit_origin_text)!!.performClick()
        // The picker is started by hand from the intent the editor asked to start for a result.
        val picker = AppDriver.start(shadowOf(editor).peekNextStartedActivityForResult().intent) as DefineRouteScreenActivity
        // The map stands at the origin; its pin sets it, and the ride's destination follows.
        val pin = picker.findViewById<View>(R.id.drive_create_floating_pin_button)!!
        AppDriver.waitUntil { pin.isShown }
        // Pressing the pin sets the origin where the map stands, and the routes to the ride's
        // destination are fetched.
        pin.performClick()
        return picker
    }

    /**
     * Reads a private field of the map by its name. The cast is unchecked, so a wrong T fails only
     * where the value is used.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> GoogleMap.field(name: String): T =
        GoogleMap::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun routePickerDrawsTheRoutesAndThePickedOneIsSavedWithTheRide() {
        val editor = openEditor()
        val picker = openPicker(editor)
        var map: GoogleMap? = null
        picker.mapLayer.withMap { map = it }
        // The routes are drawn one after another by an animation.
        AppDriver.waitUntil {
            // Each poll moves the main looper clock on by 500 ms, so the drawing animation
            // advances.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            // Three distinct polylines of three points each stand for the three drawn routes.
            map != null && map!!.field<List<Polyline>>("polylines").filter { it.points.size == 3 }.map { it.points }.distinct().size == 3
        }
        // The detour drawn lowest is not the fastest route, which is picked at first.
        val detour = map!!.field<List<Polyline>>("polylines").filter { it.points.size == 3 }.minBy { it.zIndex }
        // Calls the map's click listener the way a tap on that polyline would.
        map!!.field<GoogleMap.OnPolylineClickListener>("onPolylineClickListener").onPolylineClick(detour)
        picker.findViewById<View>(R.id.save_button)!!.performClick()
        AppDriver.waitUntil { picker.isFinishing }
        // Takes the request off the queue, so its intent can carry the picker's result back to the
        // editor.
        val request = shadowOf(editor).nextStartedActivityForResult
        shadowOf(editor).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        editor.onOptionsItemSelected(RoboMenuItem(R.id.menu_done))
        AppDriver.waitUntil { editor.isFinishing }
        // Polyline encoding keeps five decimals, so both sides are rounded at 1e5; for example,
        // 52.52001 becomes 5252001.
        val saved = PolyUtil.decode(tripOf(editor).routePolyline)
        assertEquals(detour.points.map { Math.round(it.latitude * 1e5) to Math.round(it.longitude * 1e5) },
            saved.map { Math.round(it.latitude * 1e5) to Math.round(it.longitude * 1e5) })
    }

    @Test
    fun noRouteBetweenFarPlacesShowsTheRouteErrorAndCannotBeSaved() {
        // Every ride of the user now ends in Lisbon, too far from its origin for a route.
        store.tripsOf(store.users()[0].id).forEach { it.destination = BackendStore.Location("Lisbon", 38.72, -9.14) }
        val picker = openPicker(openEditor())
        AppDriver.waitUntil { picker.findViewById<View>(R.id.drive_create_floating_route_error)!!.visibility == View.VISIBLE }
        assertEquals(View.GONE, picker.findViewById<View>(R.id.save_button)!!.visibility)
        // Clicking the hidden button anyway must not close the picker.
        picker.findViewById<View>(R.id.save_button)!!.performClick()
        assertFalse(picker.isFinishing)
    }

    /** The delete and update dialogs answer by the checked option; only a repeating ride can delete all. */
    @Test
    fun rideDialogsAnswerByTheCheckedOption() {
        AppDriver.launch()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Subscribes a test observer before the dialog shows, and checks the given radio option if
        // there is one. It then cancels or confirms and runs the main looper. single() fails
        // unless exactly one result was emitted.
        fun <T> answer(dialog: InformationDialog, result: Single<T>, option: Int?, cancel: Boolean = false): T {
            val observer = result.test()
            dialog.show()
            option?.let { dialog.findViewById<RadioButton>(it)!!.isChecked = true }
            if (cancel) dialog.cancel() else dialog.findViewById<View>(R.id.information_dialog_button_success)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            return observer.values().single()
        }
        // A null days list stands for a ride that does not repeat.
        fun delete(days: List<Day>?) = DeleteRideDialog(host, TripRole.DAX, false, days)
        delete(listOf(Day.MONDAY)).let { assertEquals(DeleteRideResult.DELETE_ALL, answer(it, it.observeResult(), R.id.option_delete_ride_all)) }
        delete(listOf(Day.MONDAY)).let { assertEquals(DeleteRideResult.DELETE_SINGLE, answer(it, it.observeResult(), null)) }
        // Without days, confirming with nothing checked answers a single delete.
        delete(null).let { assertEquals(DeleteRideResult.DELETE_SINGLE, answer(it, it.observeResult(), null)) }
        delete(null).let { assertEquals(DeleteRideResult.CANCEL, answer(it, it.observeResult(), null, cancel = true)) }
        UpdateRideDialog(host, true).let { assertEquals(UpdateRideResult.UPDATE_ALL, answer(it, it.observeResult(), R.id.option_update_ride_all)) }
        // With false, confirming with nothing checked answers a single update.
        UpdateRideDialog(host, false).let { assertEquals(UpdateRideResult.UPDATE_SINGLE, answer(it, it.observeResult(), null)) }
        // Cancelling gives CANCEL even with the update-all option checked.
        UpdateRideDialog(host, true).let { assertEquals(UpdateRideResult.CANCEL, answer(it, it.observeResult(), R.id.option_update_ride_all, cancel = true)) }
    }
}
