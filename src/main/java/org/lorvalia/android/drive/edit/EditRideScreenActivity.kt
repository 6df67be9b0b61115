/*
 * Displays a saved trip over a map so its origin, destination, date, time, role, car and route can
 * be edited. The activity only renders and relays input: the presenter reads the trip through
 * `trip`, subscribes to the click streams, and calls back the show, hide and pick methods. Menu
 * and back presses go into subjects instead of acting directly, so the presenter decides whether
 * to save, discard or close. In onCreate, injection must come before the map layers attach, and
 * the presenter attaches last. onDestroy detaches all three.
 */
package org.lorvalia.android.drive.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject
import java.util.Calendar
import java.util.Date
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.DateTimePickers
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.formatRelativeDay
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.module.ContextModule
import org.lorvalia.android.common.ui.dialog.DiscardDialog.confirmDiscard
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.create.MapMarkers
import org.lorvalia.android.drive.edit.di.EditRideComponentImpl as DaggerEditRideComponent
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.DefineRouteScreenActivity
import org.lorvalia.android.settings.car.CarSettingsActivity

class EditRideScreenActivity : AppCompatActivity(), EditRideScreenPresenter.View {
    @Inject lateinit var presenter: EditRideScreenPresenter
    @Inject lateinit var routeHelperLayer: RouteSelectionCoordinator
    @Inject lateinit var mapLayer: MapController
    @Inject lateinit var markersLayer: MapMarkers
    private var doneMenuItem: MenuItem? = null
    private lateinit var mapFragment: SupportMapFragment
    /**
     * Turns done-item taps into the stream returned by doneClicks. A PublishSubject keeps no past
     * values, so taps made before the presenter subscribes are lost.
     */
    private val menuSubject = PublishSubject.create<Unit>()
    /**
     * Receives every back press, from the system key and from the toolbar close icon. The activity
     * does not close itself on back; whoever subscribes decides what happens.
     */
    private val backClickSubject = PublishSubject.create<Unit>()
    /**
     * Built lazily on first use, so the dialog is created only after the activity exists.
     */
    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(this) }
    private val originText: TextView by bindView(R.id.routine_edit_origin_text)
    private val tripRoleIcon: ImageView by bindView(R.id.routine_edit_role_icon)
    private val destinationText: TextView by bindView(R.id.routine_edit_destination_text)
    private val timeText: TextView by bindView(R.id.routine_edit_time_text)
    private val dateText: TextView by bindView(R.id.routine_edit_date_text)
    private val roleText: TextView by bindView(R.id.routine_edit_role_text)
    private val swapIcon: View by bindView(R.id.routine_edit_swap_icon)
    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val editTripForm: View by bindView(R.id.routine_edit_container)
    private val fullLayout: View by bindView(R.id.layout)
    private val carText: TextView by bindView(R.id.routine_edit_role_car_name)
    private val mapFrame: ViewGroup by bindView(R.id.map_frame)

    companion object {
        fun start(context: Context, trip: Trip) {
            context.startActivity(createIntent(context, trip))
        }

        // The trip goes in as a Serializable under the same key the `trip` getter reads, so the
        // two strings must stay identical.
        private fun createIntent(context: Context, trip: Trip): Intent {
            val intent = Intent(context, EditRideScreenActivity::class.java)
            val args = Bundle()
            args.putSerializable("org.lorvalia.android.drive.edit.EditRideScreen::TRIP_ARGUMENT", trip)
            intent.putExtras(args)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_ride_layout)

        setSupportActionBar(toolbar)
        // The `!!` holds because setSupportActionBar has just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        // The injected lateinit fields are unset until inject runs, and touching them earlier
        // throws. This must therefore come before the attach calls below.
        DaggerEditRideComponent
                .builder()
                .contextModule(ContextModule(this))
                .appComponent((application as App).component())
                .build()
                .inject(this)

        mapLayer.attach(mapFragment)
        // The route helper draws over the map fragment's own view, which has to be a ViewGroup for
        // this cast to pass.
        routeHelperLayer.attachToMap(mapFragment.view as ViewGroup)
        initRouteHelper()
        // Attached last, so every layer is ready before the presenter starts calling view methods.
        presenter.attach(this)
    }

    private fun initRouteHelper() {
        mapLayer.setUiEnabled(false)
        // Each time the camera stops moving, the form is scrolled to the bottom so its fields stay
        // in view beneath the map.
        mapLayer.withMap { setOnCameraIdleListener { scrollFormDownNow() } }
        mapLayer.withMap { resizeMapToContent() }
    }

    /**
     * Assumes the root layout is a ScrollView; any other type throws ClassCastException here.
     */
    private fun scrollFormDownNow() {
        (fullLayout as ScrollView).fullScroll(View.FOCUS_DOWN)
    }

    override fun moveCameraToOrigin(latLng: LatLng) {
        // centers the map on latLng at zoom level 15
        mapLayer.withMap { moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15.0f)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapLayer.detach()
        routeHelperLayer.detachFromMap()
        presenter.detach()
    }

    /**
     * Starts from the frame's width, which gives a square map, then gives it any vertical space
     * the form leaves unused. Example: width 1080, layout 2000, form 600 leaves 320, so the height
     * becomes 1400. With a 1200 form the remainder is -280, so the map stays 1080.
     */
    private fun resizeMapToContent() {
        val mapHeight = mapFrame.width
        val remainingHeight = fullLayout.height - mapHeight - editTripForm.height
        if (remainingHeight > 0) {
            mapFrame.layoutParams.height = mapHeight + remainingHeight
        } else {
            mapFrame.layoutParams.height = mapHeight
        }
        mapFrame.requestLayout()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)
        // Kept so hideRoute and refreshRouteDisplay can toggle the done item. It stays null until
        // the menu is created.
        doneMenuItem = menu.findItem(R.id.menu_done)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Sends the toolbar close icon through onBackPressed, so it reaches the same back
            // stream as the hardware key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_done -> {
                menuSubject.onNext(Unit)
                true
            }
            else -> false
        }
    }

    override fun doneClicks(): Observable<Unit> = menuSubject

    override fun showDestinationAddress(destination: String) {
        destinationText.text = destination
    }

    override fun showOriginAddress(origin: String) {
        originText.text = origin
    }

    override fun showTime(date: Date) {
        // The day is shown relative to now by formatRelativeDay, and the clock time is shown
        // separately.
        dateText.text = formatRelativeDay(date.time, this)
        timeText.text = date.formatTime(this)
    }

    override fun carClicks(): Observable<Unit> {
        return carText.clicks()
    }
    override fun showCarName(name: String) {
        carText.text = name
    }

    /**
     * Driver role: shows the driver label and the car icon.
     */
    override fun showDaxControls() {
        roleText.text = getString(R.string.role_driver)
        tripRoleIcon.setImageResource(R.drawable.ic_car_grey_24dp)
    }

    /**
     * Passenger role: shows the passenger label and the passenger icon.
     */
    override fun showPaxControls() {
        roleText.text = getString(R.string.role_passenger)
        tripRoleIcon.setImageResource(R.drawable.ic_passenger_grey_24dp)
    }

    /**
     * The Maybe completes without a value if the picker is dismissed. minDate limits how early a
     * date can be chosen.
     */
    override fun pickDate(date: Calendar, minDate: Calendar): Maybe<Calendar> =
            DateTimePickers.observeDatePicker(this, date, minDate)

    override fun pickTime(time: Calendar): Maybe<Calendar> =
            DateTimePickers.observeTimePicker(this, time)

    override fun swapClicks(): Observable<Unit> {
        return swapIcon.clicks()
    }

    override fun dateClicks(): Observable<Unit> {
        return dateText.clicks()
    }

    override fun originClicks(): Observable<Unit> {
        return originText.clicks()
    }

    override fun destinationClicks(): Observable<Unit> {
        return destinationText.clicks()
    }

    override fun timeClicks(): Observable<Unit> {
        return timeText.clicks()
    }

    override fun roleClicks(): Observable<Unit> {
        return roleText.clicks()
    }

    /**
     * The car name applies only to the driver role. Hiding driver controls removes it, and hiding
     * passenger controls brings it back.
     */
    override fun hideDaxControls() {
        carText.visibility = View.GONE
    }

    override fun hidePaxControls() {
        carText.visibility = View.VISIBLE
    }

    /**
     * Each endpoint gets two markers: a waypoint and an icon pin. Each marker uses its id string
     * as its data too. clearRouteLine removes these two by the same ids, so the strings must
     * match.
     */
    override fun showDaxOriginMarker(latLng: LatLng) {
        markersLayer.addWaypointMarker(latLng.toCoordinate(),
                "WP_ORIGIN",
                "WP_ORIGIN")
        markersLayer.addIconMarker(latLng.toCoordinate(),
                R.drawable.pin_car_green_20dp,
                "ORIGIN",
                data = "ORIGIN")
    }

    /**
     * Same ids as the driver origin, only with the passenger pin. Whichever role is shown,
     * clearRouteLine removes both markers.
     */
    override fun showPaxOriginMarker(latLng: LatLng) {
        markersLayer.addWaypointMarker(latLng.toCoordinate(),
                "WP_ORIGIN",
                "WP_ORIGIN")
        markersLayer.addIconMarker(latLng.toCoordinate(),
                R.drawable.pin_passenger_green_20dp,
                "ORIGIN",
                data = "ORIGIN")
    }

    /**
     * Removes only the two origin markers; the destination markers stay.
     */
    override fun clearRouteLine() {
        markersLayer.removeMarker("WP_ORIGIN")
        markersLayer.removeMarker("ORIGIN")
    }

    override fun showDestinationMarker(latLng: LatLng) {
        markersLayer.addWaypointMarker(latLng.toCoordinate(),
                "WP_DESTINATION",
                "WP_DESTINATION")
        markersLayer.addIconMarker(latLng.toCoordinate(),
                R.drawable.pin_destination_green_20dp,
                "DESTINATION",
                data = "DESTINATION")
    }

    /**
     * Removes only the destination pair; origin markers are cleared by clearRouteLine.
     */
    override fun clearMap() {
        markersLayer.removeMarker("WP_DESTINATION")
        markersLayer.removeMarker("DESTINATION")
    }

    /**
     * Hands both addresses and the preferred route to the route helper. Any route the user picks
     * comes back through routeSelectionChanges.
     */
    override fun showRoute(origin: Address, destination: Address, preferredRoute: Route) {
        routeHelperLayer.requestRoute(origin, destination, preferredRoute)
    }

    override fun routeSelectionChanges(): Observable<Route> {
        return routeHelperLayer.routeSelections()
    }

    /**
     * Disables the done item, so the trip cannot be submitted. Before the menu exists the safe
     * call does nothing.
     */
    override fun hideRoute() {
        doneMenuItem?.isEnabled = false
    }

    override fun refreshRouteDisplay() {
        doneMenuItem?.isEnabled = true
    }

    /**
     * Opens the route definition screen with the current endpoints, role and state. Its result
     * arrives as a Maybe.
     */
    override fun pickRoute(origin: Address, destination: Address, tripRole: TripRole, initialState: DefineRouteHelperPresenter.DefineRouteState): Maybe<DefineRouteScreenActivity.Result> {
        return DefineRouteScreenActivity.pickRoute(this, origin, destination, tripRole, initialState)
    }

    /**
     * Read again from the intent extras on every access. The `!!` throws if the activity was
     * launched without the extras that start sets.
     */
    override val trip: Trip get() = intent!!.extras!!.getSerializable("org.lorvalia.android.drive.edit.EditRideScreen::TRIP_ARGUMENT") as Trip

    override fun showError(error: Throwable) = loadingDialog.showError(error)

    override fun showDoneProgress() {
        loadingDialog.showProgress()
    }

    /**
     * Only closes the loading dialog; the actual warning is shown by passengerWarningClicks.
     */
    override fun showNoPassengersWarning() {
        loadingDialog.hide()
    }

    /**
     * Asks about the missing car. Its positive button opens car settings and its negative button
     * cancels; the returned Maybe carries the user's answer to the presenter.
     */
    override fun passengerWarningClicks(): Maybe<Unit> {
        return SimpleConfirmationDialog.newInstance(
                SimpleConfirmationDialog.ConfirmationDialogModel(
                        boldText = getString(R.string.drive_create_car_missing_dialog_message),
                        positiveButtonText = getString(R.string.settings_car),
                        negativeButtonText = getString(R.string.action_cancel),
                        imageRes = R.drawable.ic_car_white_72dp,
                        style = SimpleConfirmationDialog.ConfirmationDialogStyle.SUCCESS
                ))
                .show(supportFragmentManager)
    }

    override fun openCarSettings() {
        CarSettingsActivity.start(this)
    }

    /**
     * Finishes the activity only after the success state has been shown.
     */
    override fun onTripSaved() {
        loadingDialog.showSuccess { finish() }
    }

    /**
     * Does not call super, so back alone never closes the screen; it only emits on
     * backClickSubject.
     */
    override fun onBackPressed() {
        backClickSubject.onNext(Unit)
    }

    override fun backClicks(): Observable<Unit> {
        return backClickSubject
    }

    /**
     * The Maybe completes with Unit when the user confirms discarding the edits.
     */
    override fun discardDialogClicks(): Maybe<Unit> {
        return confirmDiscard(this, getString(R.string.edit_ride_discard_dialog_message))
    }

}
