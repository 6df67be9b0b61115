/*
 * Runs the screen for creating or editing a routine trip: it draws whatever the injected presenter
 * pushes through the show methods, and gives the presenter Rx streams of clicks, switch toggles
 * and dialog results. onCreate must inject the Dagger graph before it touches the presenter or any
 * map layer. It then attaches the one SupportMapFragment to the map controller and the route
 * helper, and attaches the presenter last, because the presenter may call back into the view at
 * once. Markers are added and removed under fixed string keys. Launch arguments travel as a
 * Serializable intent extra built by the companion object.
 */
package org.lorvalia.android.drive.routine

import org.lorvalia.android.settings.car.CarSettingsActivity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SwitchCompat
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.io.Serializable
import java.util.Calendar
import java.util.Date

import javax.inject.Inject

import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.DateTimePickers
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.common.extension.bindApp
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.childrenList
import org.lorvalia.android.common.extension.formatLongDate
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.getShortDayName
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.module.ContextModule
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.drive.active.SimpleConfirmationDialog
import org.lorvalia.android.drive.create.MapMarkers
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.DefineRouteScreenActivity
import org.lorvalia.android.drive.routine.component.DaggerRoutineComponent
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.drive.routine.model.RoutineTrip

class EditRoutineActivity : AppCompatActivity(), EditRoutinePresenter.View {

    /**
     * Its direct children are what showActive greys out and disables, apart from the header,
     * activation row and end-date views.
     */
    private val container: ConstraintLayout by bindView(id = R.id.routine_edit_container)

    private val toolbar: Toolbar by bindView(id = R.id.routine_edit_toolbar)
    private val appbar: View by bindView(id = R.id.routine_edit_appbar)
    private val saveButton: View by bindView(id = R.id.routine_edit_button_save)
    private val explanationText: View by bindView(id = R.id.routine_edit_explanation)
    private val activationIcon: View by bindView(id = R.id.routine_edit_active_icon)
    private val activationText: View by bindView(id = R.id.routine_edit_active_text)
    private val activeSwitch: SwitchCompat by bindView(id = R.id.rotine_edit_active_switch)
    private val activationDivider: View by bindView(id = R.id.divider_active_routine)

    private val roleIcon: ImageView by bindView(id = R.id.routine_edit_role_icon)
    private val roleText: TextView by bindView(id = R.id.routine_edit_role_text)

    private val originText: TextView by bindView(id = R.id.routine_edit_origin_text)
    private val destinationText: TextView by bindView(id = R.id.routine_edit_destination_text)

    private val swapAddressButton: ImageButton by bindView(id = R.id.routine_edit_swap_icon)

    private val timeText: TextView by bindView(id = R.id.routine_edit_time_text)

    private val daysText: TextView by bindView(id = R.id.routine_edit_days_text)

    private val startDateText: TextView by bindView(id = R.id.routine_edit_date_start_text)

    private val endDateLabel: View by bindView(id = R.id.routine_edit_date_end)
    private val endDateText: TextView by bindView(id = R.id.routine_edit_date_end_text)
    private val endDateSwitch: SwitchCompat by bindView(id = R.id.rotine_edit_date_end_switch)

    /**
     * Bound to the same id as container, so both refer to one view; resizeMapFrame reads its
     * height.
     */
    private val editRoutineForm: View by bindView(id = R.id.routine_edit_container)

    private val mapFrame: ViewGroup by bindView(R.id.map_frame)
    private val fullLayout: View by bindView(R.id.layout)
    private val mapPadding: Float by bindDimen(R.dimen.grid_4)

    /**
     * Supplies app.component as the parent component for the Dagger graph built in onCreate.
     */
    private val app: App by bindApp()

    private val carText: TextView by bindView(R.id.routine_edit_role_car_name)


    /**
     * This field and the three injected layers below stay unset until inject(this) runs in
     * onCreate; reading any of them earlier throws.
     */
    @Inject
    lateinit var presenter: EditRoutinePresenter

    @Inject
    lateinit var routeHelperLayer: RouteSelectionCoordinator

    @Inject
    lateinit var mapLayer: MapController

    @Inject
    lateinit var markersLayer: MapMarkers

    /**
     * Both lateinit fields are assigned in onCreate, before the presenter is attached and can
     * reach showProgress or the map methods.
     */
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var loadingDialog: LoadingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.routine_edit_activity)

        // ContextModule gets this activity as its context, so injected objects are built against
        // this screen rather than the application.
        DaggerRoutineComponent.builder()
            .setCommonModule(ContextModule(this))
            .setAppComponent(app.component)
            .build()
            .inject(this)

        loadingDialog = LoadingDialog(this)

        setSupportActionBar(toolbar)
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_close_grey_24dp)

        // The cast throws if R.id.map in the layout is not a SupportMapFragment.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapLayer.attach(mapFragment)
        initRouteHelper()
        mapLayer.withMap { resizeMapFrame() }

        // Attached last, so every bound view, the loading dialog and the map layers exist before
        // the presenter first calls a show method.
        presenter.attach(this)
    }

    private fun initRouteHelper() {
        // The route helper draws over the fragment's own view, so that view must already be
        // created and must be a ViewGroup.
        routeHelperLayer.attachToMap(mapFragment.view as ViewGroup)
        mapLayer.setUiEnabled(true)
        // Whenever the map changes, the page is scrolled to its end.
        mapLayer.onMapChanged { scrollToBottom() }
        mapLayer.withMap { resizeMapFrame() }
    }

    private fun scrollToBottom() {
        // R.id.layout must be a ScrollView, or this cast throws ClassCastException.
        with(fullLayout as ScrollView) {
            fullScroll(ScrollView.FOCUS_DOWN)
        }
    }

    /**
     * Makes the map frame at least square, and lets it grow to fill whatever height the form
     * leaves free. Example: page 2000 px high, frame 1080 px wide, form 600 px → ideal 320 → frame
     * 1400 px. With a 1200 px form, ideal is −280, so the frame stays 1080 px square.
     */
    private fun resizeMapFrame() {
        val width = mapFrame.width
        val ideal = fullLayout.height - width - editRoutineForm.height
        if (ideal > 0) {
            mapFrame.layoutParams.height = width + ideal
        } else {
            mapFrame.layoutParams.height = width
        }
        // Changing layoutParams.height in place does not trigger a layout pass by itself, so one
        // is requested here.
        mapFrame.requestLayout()
    }

    override fun showCarName(name: String) {
        carText.text = name
    }

    /**
     * For passengers the car name row is hidden; showDaxRole makes it visible again for drivers.
     */
    override fun showPaxRole() {
        carText.visibility = View.GONE
    }

    /**
     * Closes the loading dialog without showing a success or error state.
     */
    override fun showConfirmation() {
        loadingDialog.hide()
    }

    override fun showDaxRole() {
        carText.visibility = View.VISIBLE
    }

    override fun setTitle(resId: Int) {
        supportActionBar!!.setTitle(resId)
    }

    /**
     * Turns the toolbar's home button into the closeClicks stream. Only subscribers present when
     * the button is pressed receive the event.
     */
    private val upSubject: PublishSubject<Unit> = PublishSubject.create()
    private val discardSubject: PublishSubject<Unit> = PublishSubject.create()

    /**
     * Every item reports itself as handled; only home emits anything.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                upSubject.onNext(Unit)
                return true
            }
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching stops the presenter from calling views of a destroyed activity; the route
        // helper is then taken off the map.
        presenter.detachView()
        routeHelperLayer.detachFromMap()
    }

    /**
     * Hides the whole activation row: icon, text, switch and divider.
     */
    override fun resetForm() {
        activationIcon.visibility = View.GONE
        activationText.visibility = View.GONE
        activeSwitch.visibility = View.GONE
        activationDivider.visibility = View.GONE
    }

    /**
     * Setting isChecked here can fire the switch listener; activationChanges drops repeated
     * values, so setting the same state twice emits at most once.
     */
    override fun showActive(active: Boolean) {
        activeSwitch.isChecked = active
        val elementsToGreyAndDisable = container.childrenList.filterNot {
            listOf(
                toolbar,
                appbar,
                explanationText,
                activationIcon,
                activationText,
                activeSwitch,
                endDateLabel,
                endDateText
            ).contains(it)
        }
        // Inactive routines show every other form element at half opacity and reject touches.
        elementsToGreyAndDisable.forEach {
            it.alpha = if (active) 1f else 0.5f
            it.isEnabled = active
        }
        // The end-date views also depend on endDateSwitch. Active with switch on → full opacity
        // and enabled. Inactive with switch off → 0.25 and disabled. Any mixed case, such as
        // active with the switch off → 0.5 and disabled.
        listOf(endDateLabel, endDateText).forEach {
            if (active && endDateSwitch.isChecked) {
                it.alpha = 1f
                it.isEnabled = true
            } else if (!active && !endDateSwitch.isChecked) {
                it.alpha = 0.25f
                it.isEnabled = false
            } else {
                it.alpha = 0.5f
                it.isEnabled = false
            }
        }
    }

    override fun showRole(role: TripRole) {
        when (role) {
            TripRole.DAX -> {
                roleIcon.setImageResource(R.drawable.ic_car_grey_24dp)
                roleText.setText(R.string.role_driver)
            }
            TripRole.PAX -> {
                roleIcon.setImageResource(R.drawable.ic_passenger_grey_24dp)
                roleText.setText(R.string.role_passenger)
            }
        }
    }

    override fun showOrigin(origin: Address, role: TripRole) {
        originText.text = origin.address
    }

    override fun showNoOrigin() {
        originText.text = ""
    }

    override fun showDestination(destination: Address, role: TripRole) {
        destinationText.text = destination.address
    }

    /**
     * Besides clearing the text, this removes the marker stored under the "DESTINATION_PIN" key.
     */
    override fun showNoDestination() {
        destinationText.text = ""
        markersLayer.removeMarker("DESTINATION_PIN")
    }

    override fun showTime(time: Date) {
        timeText.text = time.formatTime(this)
    }

    override fun showDays(days: List<Day>) {
        // Joins the short day names with single spaces, in the order of the list. For example,
        // [MONDAY, FRIDAY] gives Monday's short name, a space, then Friday's.
        daysText.text = days.joinToString(" ") { it.getShortDayName(this) }
    }

    override fun showNoDays() {
        daysText.text = getString(R.string.routine_no_commute_days)
    }

    override fun showStartDate(startDate: Date) {
        startDateText.text = startDate.formatLongDate(this)
    }

    /**
     * Also checks endDateSwitch, which emits on endDateSwitches if the switch was off.
     */
    override fun showEndDate(endDate: Date) {
        endDateLabel.alpha = 1f
        endDateText.alpha = 1f
        endDateText.isEnabled = true
        endDateText.text = endDate.formatLongDate(this)
        endDateSwitch.isChecked = true
    }

    /**
     * Dims the end date and unchecks its switch, which can emit false on endDateSwitches.
     */
    override fun showNoEndDate() {
        endDateLabel.alpha = 0.5f
        endDateText.alpha = 0.5f
        endDateText.isEnabled = false
        endDateText.text = getString(R.string.routine_edit_no_end_date)
        endDateSwitch.isChecked = false
    }

    override fun showProgress() {
        loadingDialog.showProgress()
    }

    /**
     * The list screen opens and this activity finishes only after the success state, inside the
     * dialog's callback.
     */
    override fun showSaveSuccess() {
        loadingDialog.showSuccess {
            RoutineListActivity.start(this, false)
            finish()
        }
    }

    /**
     * The existing route may be null; the coordinator receives it together with both addresses.
     */
    override fun showRouteDetails(origin: Address, destination: Address, route: Route?) {
        routeHelperLayer.requestRoute(origin, destination, route)
    }

    override fun routeSelectionChanges(): Observable<Route> {
        return routeHelperLayer.routeSelections()
    }

    /**
     * Each call builds and shows a new dialog about a missing car, with car settings as the
     * positive choice. The returned Maybe comes from the dialog's show.
     */
    override fun confirmationClicks(): Maybe<Unit> {
        return SimpleConfirmationDialog.newInstance(
            SimpleConfirmationDialog.ConfirmationDialogModel(
                boldText = getString(R.string.drive_create_car_missing_dialog_message),
                positiveButtonText = getString(R.string.settings_car),
                negativeButtonText = getString(R.string.action_cancel),
                imageRes = R.drawable.ic_car_white_72dp,
                style = SimpleConfirmationDialog.ConfirmationDialogStyle.SUCCESS
            )
        ).show(supportFragmentManager)
    }

    override fun showClosed() {
        finish()
    }

    /**
     * Opens the car settings screen.
     */
    override fun showRoutineInfo() {
        CarSettingsActivity.start(this)
    }

    override fun showError(error: Throwable) {
        loadingDialog.showError(error)
    }

    override fun showErrorMessage(messageRes: Int) {
        loadingDialog.showError(messageRes)
    }

    /**
     * Passenger and driver origins add the same two markers, a "WP_ORIGIN" waypoint and an
     * "ORIGIN" icon; only the pin drawable differs.
     */
    override fun showPaxOrigin(latLng: LatLng) {
        markersLayer.addWaypointMarker(latLng.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
        markersLayer.addIconMarker(
            latLng.toCoordinate(),
            R.drawable.pin_passenger_green_20dp,
            "ORIGIN",
            data = "ORIGIN"
        )
    }

    override fun showDaxOrigin(latLng: LatLng) {
        markersLayer.addWaypointMarker(latLng.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
        markersLayer.addIconMarker(
            latLng.toCoordinate(),
            R.drawable.pin_car_green_20dp,
            "ORIGIN",
            data = "ORIGIN"
        )
    }

    /**
     * Removes both origin markers by the keys used in showPaxOrigin and showDaxOrigin.
     */
    override fun clearMap() {
        markersLayer.removeMarker("WP_ORIGIN")
        markersLayer.removeMarker("ORIGIN")
    }

    /**
     * A "WP_DESTINATION" waypoint plus a "DESTINATION" icon; clearPins removes both by these keys.
     */
    override fun showDestinationMarker(latLng: LatLng) {
        markersLayer.addWaypointMarker(
            latLng.toCoordinate(),
            "WP_DESTINATION",
            "WP_DESTINATION"
        )
        markersLayer.addIconMarker(
            latLng.toCoordinate(),
            R.drawable.pin_destination_green_20dp,
            "DESTINATION",
            data = "DESTINATION"
        )
    }

    override fun clearPins() {
        markersLayer.removeMarker("WP_DESTINATION")
        markersLayer.removeMarker("DESTINATION")
    }

    /**
     * Reads the intent extra again on every access. Casting a missing extra to the non-null
     * Arguments type throws, so the activity must be started through LAUNCHER.
     */
    override val arguments: Arguments get() {
        return intent.getSerializableExtra(KEY_ARGUMENTS) as Arguments
    }

    override fun saveClicks(): Observable<Unit> {
        return saveButton.clicks()
    }

    override fun activationChanges(): Observable<Boolean> {
        // skipInitialValue drops the state the switch emits on subscription, so only toggles reach
        // the presenter; distinctUntilChanged then drops repeats.
        return activeSwitch.checkedChanges().skipInitialValue().distinctUntilChanged()
    }

    override fun roleClicks(): Observable<Unit> {
        return roleText.clicks()
    }

    override fun originClicks(): Observable<Unit> {
        return originText.clicks()
    }

    override fun destinationClicks(): Observable<Unit> {
        return destinationText.clicks()
    }

    override fun carClicks(): Observable<Unit> {
        return carText.clicks()
    }

    override fun swapClicks(): Observable<Unit> {
        return swapAddressButton.clicks()
    }

    override fun timeClicks(): Observable<Unit> {
        return timeText.clicks()
    }

    override fun pickRoute(
        origin: Address?,
        destination: Address?,
        tripRole: TripRole,
        initialState: DefineRouteHelperPresenter.DefineRouteState
    ): Maybe<DefineRouteScreenActivity.Result> {
        // Route picking is handed to DefineRouteScreenActivity's launcher with the current
        // addresses, role and starting state.
        return DefineRouteScreenActivity.LAUNCHER.pickRoute(this, origin, destination, tripRole, initialState)
    }

    override fun closeClicks(): Observable<Unit> {
        return upSubject
    }

    /**
     * The picked time or date arrives through the returned Maybe; the date picker also receives
     * minDate as its lower bound.
     */
    override fun pickTime(time: Calendar): Maybe<Calendar> {
        return DateTimePickers.observeTimePicker(this, time)
    }

    override fun pickDate(date: Calendar, minDate: Calendar): Maybe<Calendar> {
        return DateTimePickers.observeDatePicker(this, date, minDate)
    }

    override fun startDateClicks(): Observable<Unit> {
        return startDateText.clicks()
    }

    override fun endDateClicks(): Observable<Unit> {
        return endDateText.clicks()
    }

    override fun commuteDaysClicks(): Observable<Unit> {
        return daysText.clicks()
    }

    override fun endDateSwitches(): Observable<Boolean> {
        // The initial state is skipped, but repeats are not filtered, unlike activationChanges.
        return endDateSwitch.checkedChanges().skipInitialValue()
    }

    override fun backClicks(): Maybe<Unit> {
        // Asks the user to confirm discarding the edits, with a routine-specific message.
        return DiscardDialog.confirmDiscard(this, getString(R.string.routine_edit_discard_dialog_message))
    }

    /**
     * Save stays disabled until showRouteSelected enables it again, so a routine can only be saved
     * while a route is selected.
     */
    override fun clearRouteMap() {
        saveButton.isEnabled = false
    }

    override fun showRouteSelected() {
        saveButton.isEnabled = true
    }

    /**
     * Maybe.create runs its body again on each subscription, so every subscriber inflates and
     * shows its own dialog.
     */
    override fun selectDays(days: List<Day>): Maybe<List<Day>> {
        return Maybe.create<List<Day>> { emitter ->
            val view = layoutInflater.inflate(R.layout.day_selection_dialog, null, false)
            val holder = DaysDialogViewHolder()
            // Fills the holder's @BindView fields from the inflated view; the lateinit switches
            // below throw if they are read before this call.
            ButterKnife.bind(holder, view)
            with(holder) {
                mondaySwitch.isChecked = days.contains(Day.MONDAY)
                tuesdaySwitch.isChecked = days.contains(Day.TUESDAY)
                wednesdaySwitch.isChecked = days.contains(Day.WEDNESDAY)
                thursdaySwitch.isChecked = days.contains(Day.THURSDAY)
                fridaySwitch.isChecked = days.contains(Day.FRIDAY)
                saturdaySwitch.isChecked = days.contains(Day.SATURDAY)
                sundaySwitch.isChecked = days.contains(Day.SUNDAY)
            }
            // Confirm emits the chosen days. Cancel, back and tapping outside all end in
            // onComplete, and confirm also dismisses the dialog. The emitter ignores every
            // terminal call after the first, so confirm yields onSuccess and the dismiss that
            // follows is dropped.
            AlertDialog.Builder(this)
                .setTitle(R.string.routine_select_commute_days)
                .setView(view)
                .setPositiveButton(R.string.action_confirm, { _, _ ->
                    val result = mutableListOf<Day>()
                    // The result is always in Monday-to-Sunday order, whatever order days had.
                    // Checking Friday and Monday gives [MONDAY, FRIDAY]; with every switch off,
                    // the list is empty.
                    with(holder) {
                        if (mondaySwitch.isChecked) {
                            result.add(Day.MONDAY)
                        }
                        if (tuesdaySwitch.isChecked) {
                            result.add(Day.TUESDAY)
                        }
                        if (wednesdaySwitch.isChecked) {
                            result.add(Day.WEDNESDAY)
                        }
                        if (thursdaySwitch.isChecked) {
                            result.add(Day.THURSDAY)
                        }
                        if (fridaySwitch.isChecked) {
                            result.add(Day.FRIDAY)
                        }
                        if (saturdaySwitch.isChecked) {
                            result.add(Day.SATURDAY)
                        }
                        if (sundaySwitch.isChecked) {
                            result.add(Day.SUNDAY)
                        }
                    }
                    emitter.onSuccess(result)
                })
                .setNegativeButton(R.string.action_cancel, null)
                .setOnCancelListener { emitter.onComplete() }
                .setOnDismissListener { emitter.onComplete() }
                .create().show()
        }
    }


    /**
     * Asks the map controller to update its camera.
     */
    override fun showCreateMode() {
        mapLayer.updateCamera()
    }

    /**
     * EditRoutine carries the routine being edited; CreateRoutine may carry a trip or null. Both
     * travel as a Serializable extra, so their payloads must be serializable too.
     */
    sealed class Arguments : Serializable {
        data class EditRoutine(val routine: RoutineTrip) : Arguments()
        data class CreateRoutine(val trip: Trip? = null) : Arguments()
    }

    /**
     * Target for ButterKnife.bind in selectDays: one switch per weekday from the day selection
     * layout.
     */
    class DaysDialogViewHolder {
        @BindView(R.id.day_select_switch_monday)
        lateinit var mondaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_tuesday)
        lateinit var tuesdaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_wednesday)
        lateinit var wednesdaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_thursday)
        lateinit var thursdaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_friday)
        lateinit var fridaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_saturday)
        lateinit var saturdaySwitch: SwitchCompat

        @BindView(R.id.day_select_switch_sunday)
        lateinit var sundaySwitch: SwitchCompat
    }

    companion object LAUNCHER {
        /**
         * The same key is used to write the extra in createIntent and to read it back in the
         * arguments getter.
         */
        private const val KEY_ARGUMENTS = "keyArgument"

        fun start(context: Context, arguments: Arguments.EditRoutine) {
            context.startActivity(createIntent(context, arguments))
        }

        /**
         * Called with no arguments, it opens the screen with CreateRoutine(trip = null).
         */
        fun start(context: Context, arguments: Arguments.CreateRoutine = Arguments.CreateRoutine()) {
            context.startActivity(createIntent(context, arguments))
        }

        /**
         * Builds the launch intent without starting it; both start overloads use it.
         */
        fun createIntent(context: Context, arguments: Arguments): Intent {
            val intent = Intent(context, EditRoutineActivity::class.java)
            intent.putExtra(KEY_ARGUMENTS, arguments)
            return intent
        }
    }
}
