/*
 * Opens a map screen where the user chooses a pickup point, and returns that point to the caller
 * as the activity result. pickPoint starts the activity with the model in its extras. onCreate
 * waits for the map to be ready, builds the route layers and only then attaches the presenter,
 * which reads the model and drives the show methods. Menu, toolbar, back and marker taps all push
 * actions into one subject that the presenter consumes. showPickupPoint writes the result and
 * finishes, and pickPoint maps that result back into the returned Maybe.
 */
package org.lorvalia.android.drive.book

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.google.maps.android.ui.IconGenerator
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.common.extension.formatDayAndTime
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.zoomToWaypoints
import org.lorvalia.android.common.map.BackgroundProtectionLayer
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.markers.DriveMarkersLayer
import org.lorvalia.android.common.map.route.DottedSolidRouteLayer
import org.lorvalia.android.common.map.route.RouteRenderer
import org.lorvalia.android.common.map.route.RouteAnimatedPolyline
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import rx_activity_result2.RxActivityResult
import java.io.Serializable
import java.util.Date

class SelectPickupPointActivity : AppCompatActivity(), SelectPickupPointPresenter.SelectPickupPointView {
    companion object {
        /**
         * Results with any code other than RESULT_OK are dropped by the filter, and firstElement
         * emits at most one point.
         */
        fun pickPoint(activity: FragmentActivity, model: SelectPickupPointModel): Maybe<PickupPoint> {
            return RxActivityResult.on(activity)
                    .startIntent(createIntent(activity, model))
                    .filter { it.resultCode() == Activity.RESULT_OK }
                    .firstElement()
                    .map {
                        // This key must match the one written in showPickupPoint; the non-null
                        // assertion throws if the result intent has no extras.
                        it.data().extras!!.getSerializable("SelectPickupPointFragment::RESULT_POINT") as PickupPoint
                    }
        }

        /**
         * The model goes under the key that the model getter reads back; the cast throws
         * ClassCastException if the model is not Serializable at runtime.
         */
        private fun createIntent(context: Context, model: SelectPickupPointModel): Intent {
            return Intent(context, SelectPickupPointActivity::class.java)
                    .putExtra("SelectPickupPointFragment::EXTRA_MODEL", model as Serializable)
        }
    }

    private lateinit var mapFragment: SupportMapFragment

    /**
     * Both route layers are assigned only inside the mapReady callback in onCreate, so showSummary
     * or showRoute must not run before then, or the lateinit access throws.
     */
    private lateinit var solidRoutingLayer: RouteAnimatedPolyline
    private lateinit var dottedSolidRouteLayer: DottedSolidRouteLayer

    private val disposables = CompositeDisposable()
    /**
     * One subject carries every user action to the presenter, which reads it through actions.
     */
    private val events = PublishSubject.create<SelectPickupPointAction>()

    private val priceText by bindView<TextView>(R.id.select_pickup_info_price_value)
    private val addressText by bindView<TextView>(R.id.select_pickup_info_address_value)
    private val toolbar by bindView<Toolbar>(R.id.select_pickup_toolbar)
    private val container by bindView<View>(R.id.select_pickup_info_layout)

    private val bannerElevation by bindDimen(R.dimen.match_details_banner_elevation)

    private val presenter: SelectPickupPointPresenter by inject()

    // map layers are scoped to this activity
    private val scope = getKoin().getOrCreateScope(toString(), named<SelectPickupPointActivity>())
    /**
     * The scope is keyed by this instance's toString(), so each activity instance gets its own
     * layers; onDestroy closes the scope.
     */
    private val mapLayer: MapLayer by scope.inject()
    private val waypointsLayer: WaypointsLayer by scope.inject()
    private val driveMarkersLayer: DriveMarkersLayer by scope.inject()
    private val mapPadding = BackgroundProtectionLayer()

    override val actions: PublishSubject<SelectPickupPointAction>
        get() {
            return events
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.select_pickup_point_fragment)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapLayer.attach(mapFragment)

        setSupportActionBar(toolbar)
        // A click on any toolbar menu item emits Confirm, whichever item it was.
        toolbar.setOnMenuItemClickListener {
            events.onNext(SelectPickupPointAction.Confirm)
            true
        }
        ViewCompat.setElevation(container, bannerElevation)
        // Map padding is 100dp at the top and 130dp at the bottom, while the protection layer uses
        // 100dp and 150dp.
        disposables += mapLayer.mapReady().subscribe { map ->
            mapLayer.setPadding(0, dpToPx(100), 0, dpToPx(130))

            // rootView() is asserted non-null here and throws if the map view is not available.
            mapPadding.attach(mapLayer.rootView()!!)
            mapPadding.setTop(top = dpToPx(100))
            mapPadding.setBottom(dpToPx(150))

            solidRoutingLayer = RouteAnimatedPolyline(this, map, 0, geodesic = false)
            dottedSolidRouteLayer = DottedSolidRouteLayer(this, map)
            dottedSolidRouteLayer.attachTo(mapLayer)

            // The presenter is attached last so that the route layers exist before it calls any
            // show method.
            presenter.attachView(this)
        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_done, menu)

        val doneMenuItem = menu!!.findItem(R.id.menu_done)
        // The inflated done item keeps its id but shows the action_select string as its title.
        doneMenuItem.title = getString(R.string.action_select)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation maps to Back and the done item to Confirm; any other id falls through to
        // the default handling.
        val handled = when (item.itemId) {
            android.R.id.home -> {
                events.onNext(SelectPickupPointAction.Back)
                true
            }
            R.id.menu_done -> {
                events.onNext(SelectPickupPointAction.Confirm)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
        return handled
    }

    override fun onDestroy() {
        // Teardown order: the presenter is detached first so it makes no more view calls,
        // subscriptions are disposed before the map is released, and the layer scope is closed
        // after that.
        presenter.detach()
        disposables.dispose()
        mapLayer.release()
        scope.close()
        super.onDestroy()
        clearReferences()
    }

    override fun showSummary(route: Route,
                             selectedPoint: PickupPoint,
                             daxOrigin: Coordinate,
                             daxDestination: Coordinate,
                             pickupPoints: List<PickupPoint>,
                             paxLocation: Coordinate?) {
        solidRoutingLayer.show(route)
        driveMarkersLayer.addDestination(TripRole.DAX, daxDestination, markerType = RouteRenderer.MarkerType.Destination)
        // The passenger marker is drawn only when a passenger location is known.
        if (paxLocation != null) driveMarkersLayer.add(TripRole.PAX, paxLocation)

        val waypoints = waypointsLayer
        waypoints.show(pickupPoints.map { it.location.coordinate }, zIndex = 3.1f)
        // A tap is matched to a pickup point by exact coordinate equality; a tapped marker whose
        // coordinate is in none of the pickupPoints, such as the destination marker, emits
        // nothing.
        val selection = Observable.merge(waypoints.points(), driveMarkersLayer.points())
                .subscribe { point ->
                    val selected = pickupPoints.firstOrNull { it.location.coordinate == point } ?: return@subscribe
                    events.onNext(SelectPickupPointAction.PointSelected(selected))
                }
        disposables += selection

        // With a passenger location, the camera frames only that location and the selected point;
        // otherwise it frames every point of the route.
        disposables += mapLayer.mapReady().subscribe { map ->
            if (paxLocation != null)
                map.zoomToWaypoints(listOf(paxLocation.toLatLng(), selectedPoint.location.coordinate.toLatLng()), 0)
            else {
                val points = route.points.map { it.toLatLng() }
                map.zoomToWaypoints(points, 0)
            }
        }
    }

    /**
     * Bitmaps are cached per coordinate and never evicted, so returning to an earlier center
     * reuses the icon that was built for it.
     */
    private val iconCache = mutableMapOf<Coordinate, Bitmap>()

    override fun showMapCenter(coordinate: Coordinate) {
        val waypoints = waypointsLayer
        // Clearing the "POINT_INFO" tag first keeps at most one center marker on the map.
        waypoints.clear("POINT_INFO")
        waypoints.show(coordinate, getPickupIcon(coordinate), "POINT_INFO", 1f, anchorV = 4f)
    }

    /**
     * A cache miss inflates layout_pickup_info over the ic_meet_here_bg background and renders it
     * to a bitmap with IconGenerator.
     */
    private fun getPickupIcon(coordinate: Coordinate): Bitmap {
        val icon = iconCache[coordinate]
        if (icon != null) return icon

        val iconGenerator = IconGenerator(this)
        iconGenerator.setBackground(AppCompatResources.getDrawable(this, R.drawable.ic_meet_here_bg))

        val view = LayoutInflater.from(this)
                .inflate(R.layout.layout_pickup_info, mapLayer.rootView(), false)
        // Wrap-content params let IconGenerator measure the view at its content size instead of
        // the parent's size.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        iconGenerator.setContentView(view)
        val newIcon = iconGenerator.makeIcon()
        iconCache[coordinate] = newIcon

        return newIcon
    }

    override fun showRoute(route: Route) {
        dottedSolidRouteLayer.clear()
        dottedSolidRouteLayer.render(route)

        // The zoom padding is the info banner's current height, which is 0 if the banner has not
        // been laid out yet.
        disposables += mapLayer.mapReady().subscribe { map ->
            val points = route.points.map { it.toLatLng() }
            map.zoomToWaypoints(points, padding = container.height)
        }
    }

    override fun showPrice(price: String) {
        priceText.text = price
    }

    private val timeGroup by bindView<View>(R.id.time_group)
    private val timeText by bindView<TextView>(R.id.select_pickup_info_time_value)
    override fun showTime(time: Date) {
        // The time row becomes visible only when a time is shown; otherwise it keeps the
        // visibility from the layout.
        timeGroup.visibility = View.VISIBLE
        timeText.text = time.formatDayAndTime(this)
    }

    override fun showAddress(address: String) {
        addressText.text = address
    }

    override val model: SelectPickupPointModel
        get() {
            // The model is deserialized from the launch intent on every access, using the key
            // written by createIntent.
            return intent.extras!!.getSerializable("SelectPickupPointFragment::EXTRA_MODEL") as SelectPickupPointModel
        }

    override fun observeDiscardDialog(): Maybe<Unit> {
        val message = getString(R.string.edit_ride_discard_dialog_message)
        // The dialog's Maybe lets the presenter decide whether leaving the screen discards the
        // selection.
        return DiscardDialog.confirmDiscard(this, message)
    }

    override fun showPickupPoint(selectedPoint: PickupPoint) {
        // The point is stored under the key that pickPoint reads, so that Maybe emits it once the
        // activity finishes.
        setResult(Activity.RESULT_OK, Intent().putExtra("SelectPickupPointFragment::RESULT_POINT", selectedPoint as Serializable))
        finish()
    }

    override fun onBackPressed() {
        // The default back handling is not called; the presenter decides whether and how the
        // screen closes.
        events.onNext(SelectPickupPointAction.Back)
    }
}
