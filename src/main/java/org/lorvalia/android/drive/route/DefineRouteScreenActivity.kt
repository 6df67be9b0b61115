/*
 * Shows a map screen where the user picks an origin and a destination, then hands both back to the
 * caller together with a chosen route. The companion object starts the screen through
 * RxActivityResult and turns its result intent into a Result, and saveRoute writes that intent
 * under the same extra keys. onCreate inflates the layout, injects the layers through Dagger,
 * attaches them to the map fragment's view, attaches the presenter, sets the map padding and
 * finally replays any addresses passed in the intent. After that, the presenter drives the screen
 * through the DefineRouteView methods, which either expose click and map streams or forward to the
 * injected layers. onDestroy detaches the layers and then the presenter.
 */
package org.lorvalia.android.drive.route

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.transition.TransitionManager
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import javax.inject.Inject
import org.lorvalia.android.App
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.onLaidOut
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.transitionBack
import org.lorvalia.android.common.extension.transitionForward
import org.lorvalia.android.common.map.LocateMeButton
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator
import org.lorvalia.android.common.map.route.define.DefineRouteHelperLayer
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter
import org.lorvalia.android.common.module.ContextModule
import org.lorvalia.android.drive.create.MapMarkers
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.callbacks.DaggerRouteComponent
import rx_activity_result2.RxActivityResult

class DefineRouteScreenActivity : AppCompatActivity(), DefineRoutePresenter.DefineRouteView {

    companion object LAUNCHER {
        /**
         * Reads the extras under the keys that saveRoute writes, using non-null casts, so a result
         * intent missing any of the three extras throws here instead of yielding a partial Result.
         */
        private fun parseResult(intent: Intent): Result {
            val origin = intent.getSerializableExtra("origin") as Address
            val destination = intent.getSerializableExtra("destination") as Address
            val route = intent.getSerializableExtra("route") as Route
            return Result(origin, destination, route)
        }

        /**
         * Plays the forward transition, then starts this screen and returns a Maybe that emits a
         * single Result once the screen finishes with RESULT_OK.
         */
        fun pickRoute(activity: AppCompatActivity, origin: Address?, destination: Address?, tripRole: TripRole, initialState: DefineRouteHelperPresenter.DefineRouteState): Maybe<Result> {
            activity.transitionForward()
            // Any other result code is filtered out, so firstElement completes the Maybe empty and
            // subscribers get no Result.
            return RxActivityResult.on(activity).startIntent(createIntent(activity, origin, destination, tripRole, initialState)).filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement().map { parseResult(it.data()) }
        }

        /**
         * Builds the launch intent. initial_state and tripRole are always stored, which the
         * tripRole getter relies on when it reads its extra with a non-null assertion.
         */
        fun createIntent(context: Context, origin: Address?, destination: Address?, tripRole: TripRole, initialState: DefineRouteHelperPresenter.DefineRouteState): Intent {
            val intent = Intent(context, DefineRouteScreenActivity::class.java)
            val bundle = Bundle()
            // A null origin or destination is left out of the bundle rather than stored as null.
            // hasPresetAddresses tests for the presence of these keys.
            origin?.let { bundle.putSerializable("origin", it) }
            destination?.let { bundle.putSerializable("destination", it) }
            bundle.putSerializable("initial_state", initialState)
            bundle.putSerializable("tripRole", tripRole)
            intent.putExtras(bundle)
            return intent
        }

    }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val originText: TextView by bindView(R.id.text_origin)
    private val imageSwap: ImageView by bindView(R.id.image_swap)
    private val destinationText: TextView by bindView(R.id.text_destination)

    private val destinationLayout: View by bindView(R.id.layout_destination)
    private val originLayout: View by bindView(R.id.layout_origin)
    private val bottomSheetLayout: ViewGroup by bindView(R.id.layout)
    private val saveButton: View by bindView(R.id.save_button)
    private val locateMeButton: LocateMeButton by bindView(R.id.map_locate_me_button)

    /**
     * Bound as Float dimensions and truncated to Int pixels in updateMapPadding.
     */
    private val collapsedHeight: Float by bindDimen(R.dimen.define_screen_collapsed_bottom_sheet_height)
    private val expandedHeight: Float by bindDimen(R.dimen.define_screen_expanded_bottom_sheet_height)

    /**
     * These lateinit fields are filled by the inject call in onCreate, so none of them can be
     * touched before that call has run.
     */
    @Inject lateinit var routeHelperLayer: RouteSelectionCoordinator
    @Inject lateinit var defineRouteHelperLayer: DefineRouteHelperLayer
    @Inject lateinit var markersLayer: MapMarkers
    @Inject lateinit var presenter: DefineRoutePresenter
    @Inject lateinit var mapLayer: MapController
    @Inject lateinit var favoritePlacesLayer: FavoritePlacesPresenter2

    /**
     * Holds the bottom padding most recently applied to the map and helper layer; it is written
     * only in setMapPadding.
     */
    private var mapPadding = 0
    private lateinit var mapFragment: SupportMapFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.define_route_screen)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        // Injection must come before the attach calls below, because they use the lateinit layers
        // it fills in.
        DaggerRouteComponent.builder()
                .contextModule(ContextModule(this))
                .appComponent((applicationContext as App).component)
                .build().inject(this)

        mapLayer.attach(mapFragment)
        // The helper layers are attached to the fragment's own view group, so they are laid over
        // the map.
        val layoutMap = mapFragment.view as ViewGroup

        routeHelperLayer.attachToMap(layoutMap)
        defineRouteHelperLayer.attachToMap(layoutMap)
        favoritePlacesLayer.loadFavoritePlaces()

        // The presenter is attached only after every layer it reaches through this view has been
        // attached.
        presenter.attachView(this)

        // The first padding follows whatever visibility the layout gives the save button at
        // inflation.
        updateMapPadding()

        // Runs last, so the helper layer is already attached to the map when the predefined data
        // is published to it.
        applyIntentState()
    }

    // Restores origin, destination and picker state handed over by the caller.
    private fun applyIntentState() {
        if (intent.extras != null) {
            val origin = intent.extras!!.getSerializable("origin") as Address?
            val destination = intent.extras!!.getSerializable("destination") as Address?
            if (origin != null) {
                val initialState = intent.extras!!.getSerializable("initial_state") as DefineRouteHelperPresenter.DefineRouteState
                defineRouteHelperLayer.publishPredefinedData(origin, destination, initialState)
            }
        }
    }

    override fun setActionIcon(resId: Int) {
        imageSwap.setImageResource(resId)
    }


    override fun mapMoves(): Observable<Unit> {
        // Each camera move event is mapped to Unit, because the presenter only needs to know that
        // a move happened.
        return mapLayer.observeMoves().map { }
    }

    /**
     * Either address on its own is enough for this to be true.
     */
    override fun hasPresetAddresses(): Boolean = (intent.hasExtra("origin") || intent.hasExtra("destination"))

    // The bottom sheet is taller while the save button is shown.
    private fun updateMapPadding() {
        // For example, while the save button is GONE the map gets the collapsed height as padding,
        // and once it is shown the map gets the expanded height.
        val bottomPadding = if (saveButton.visibility == View.GONE) collapsedHeight.toInt() else expandedHeight.toInt()
        setMapPadding(bottomPadding)
    }

    /**
     * The helper layer and the map receive the same value, so their bottom edges stay in line with
     * the sheet.
     */
    private fun setMapPadding(bottomPadding: Int) {
        defineRouteHelperLayer.setBottomPadding(bottomPadding)
        mapLayer.setPadding(0, 0, 0, bottomPadding)
        mapPadding = bottomPadding
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through onBackPressed, so the helper layer gets the same
        // chance to consume it as the system back key does.
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Read on every access. It throws if the activity was started without extras, but createIntent
     * always stores this key.
     */
    override val tripRole: TripRole get() = intent.extras!!.getSerializable("tripRole") as TripRole

    override fun onBackPressed() {
        // The helper layer returns true when it has handled back itself. Only when it has not does
        // the screen play the back transition and close.
        if (!defineRouteHelperLayer.onBackPressed()) {
            transitionBack()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        mapLayer.detach()
        routeHelperLayer.detachFromMap()
        defineRouteHelperLayer.detach()
        favoritePlacesLayer.dispose()
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Uses the keys parseResult reads. finish returns RESULT_OK to the caller, where pickRoute's
     * Maybe then emits.
     */
    override fun saveRoute(origin: Address, destination: Address, route: Route) {
        val bundle = Bundle()
        bundle.putSerializable("origin", origin)
        bundle.putSerializable("destination", destination)
        bundle.putSerializable("route", route)
        val intent = Intent()
        intent.putExtras(bundle)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun saveClicks(): Observable<Unit> = saveButton.clicks()

    override fun setOriginAddress(address: String) {
        // An empty address shows the prompt string instead of blank text.
        if (address.isEmpty()) {
            originText.text = getString(R.string.define_route_screen_enter_origin)
        } else {
            originText.text = address
        }
    }

    override fun clearOrigin() {
        TransitionManager.beginDelayedTransition(bottomSheetLayout)
        destinationLayout.visibility = View.GONE
        imageSwap.visibility = View.GONE

    }

    override fun observeSwapClicks(): Observable<Unit> = imageSwap.clicks()

    override fun hideDestinationPin() {
        TransitionManager.beginDelayedTransition(bottomSheetLayout)
        destinationLayout.visibility = View.VISIBLE
        imageSwap.visibility = View.VISIBLE
    }

    /**
     * Each location the button reports is emitted as a LatLng.
     */
    override fun locateMeButtonClicks(): Observable<LatLng> = locateMeButton.locationUpdates.map { it.toLatLng() }

    override fun hideSaveButton() {
        // The guard skips the transition and the padding update when the button is already hidden.
        if (saveButton.visibility != View.GONE) {
            TransitionManager.beginDelayedTransition(bottomSheetLayout)
            saveButton.visibility = View.GONE
            updateMapPadding()
        }
    }

    override fun showRouteSummary() {
        // As in hideSaveButton, nothing happens when the button is already visible.
        if (saveButton.visibility != View.VISIBLE) {
            TransitionManager.beginDelayedTransition(bottomSheetLayout)
            saveButton.visibility = View.VISIBLE
            updateMapPadding()
        }
    }

    override fun moveCameraTo(location: LatLng) {
        markersLayer.addWaypointMarker(location.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
        markersLayer.addIconMarker(location.toCoordinate(), R.drawable.pin_passenger_green_20dp, "ORIGIN", data = "ORIGIN")
    }

    /**
     * Adds a waypoint marker and an icon marker at the same spot, under ids that clearMarkers
     * removes again.
     */
    override fun showOriginPin(location: LatLng) {
        markersLayer.addWaypointMarker(location.toCoordinate(), "WP_ORIGIN", "WP_ORIGIN")
        markersLayer.addIconMarker(location.toCoordinate(), R.drawable.pin_car_green_20dp, "ORIGIN", data = "ORIGIN")
    }

    /**
     * Removes only the two origin markers. The destination markers are removed by clearRoute.
     */
    override fun clearMarkers() {
        markersLayer.removeMarker("WP_ORIGIN")
        markersLayer.removeMarker("ORIGIN")
    }

    override fun showDestinationPin(location: LatLng) {
        markersLayer.addWaypointMarker(location.toCoordinate(), "WP_DESTINATION", "WP_DESTINATION")
        markersLayer.addIconMarker(location.toCoordinate(), R.drawable.pin_destination_green_20dp, "DESTINATION", data = "DESTINATION")
    }

    override fun clearRoute() {
        markersLayer.removeMarker("WP_DESTINATION")
        markersLayer.removeMarker("DESTINATION")
    }

    override fun hideRouteSummary() {
        routeHelperLayer.hideRoutes()
    }

    override fun publishLocations(origin: LatLng, destination: LatLng) {
        defineRouteHelperLayer.publishLocations(origin, destination)
    }

    override fun routeSelectionChanges(): Observable<Route> = routeHelperLayer.routeSelections()

    override fun setDestinationAddress(address: String) {
        if (address.isEmpty()) {
            destinationText.text = getString(R.string.define_route_screen_enter_destination)
        } else {
            destinationText.text = address
        }
    }

    override fun showRoute(origin: LatLng, destination: LatLng) {
        // The route is requested with addresses that carry coordinates only, and null is passed as
        // the third argument.
        routeHelperLayer.requestRoute(Address(origin.toCoordinate()), Address(destination.toCoordinate()), null)
    }

    override fun setPickerState(mode: DefineRouteHelperPresenter.DefineRouteState) {
        defineRouteHelperLayer.publishState(mode)
    }

    override fun observeDestinationClicks(): Observable<Unit> = destinationLayout.clicks()

    override fun observeOriginClicks(): Observable<Unit> = originLayout.clicks()

    override fun geocodeOrigin(hostedPoiId: String?): Maybe<LatLng> {
        // Both geocode methods open the address search with a title and reduce the picked result
        // to its coordinate.
        val originTitle = getString(R.string.search_address_title_origin)
        return SearchAddressActivity.launchForResult(this, hostedPoiId, originTitle)
                .map { it.coordinate.toLatLng() }
    }

    override fun geocodeDestination(hostedPoiId: String?): Maybe<LatLng> {
        val title = getString(R.string.search_address_title_destination)
        return SearchAddressActivity.launchForResult(this, hostedPoiId, title)
                .map { it.coordinate.toLatLng() }
    }

    override fun addressChangesObservable(): Observable<Pair<DefineRouteHelperPresenter.DefineRouteState, String?>> =
            defineRouteHelperLayer.addressSubject

    /**
     * The subject is cast to the observable type the view interface expects.
     */
    override fun pickedLocationChanges(): Observable<Pair<DefineRouteHelperPresenter.DefineRouteState, LatLng>> =
            defineRouteHelperLayer.locationSubject as Observable<Pair<DefineRouteHelperPresenter.DefineRouteState, LatLng>>

    override fun requestLocationPermission() {
        // The camera is updated before the delayed click on the locate-me button.
        mapLayer.updateCamera()

        // Click the locate-me button once it has been laid out.
        locateMeButton.onLaidOut().subscribe {
            locateMeButton.performClick()
        }
    }

    override fun animateCamera(location: LatLng) {
        mapLayer.withMap {
            // Zooms in to level 16 on the given point, animating inside withMap on the map it
            // supplies.
            animateCamera(CameraUpdateFactory.newLatLngZoom(location, 16f))
        }
    }

    /**
     * The values carried back to pickRoute's subscriber, each one read by parseResult.
     */
    data class Result(val origin: Address, val destination: Address, val route: Route)
}
