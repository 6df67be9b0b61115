/*
 * Shows one stop of a trip on a map and lets the user change its address and time, then hands the
 * edited trip model back to the caller as an activity result. A caller starts it through
 * observeResult, which packs the trip model and the focused address into the intent, and the state
 * property unpacks them again for the presenter. The presenter is attached only after the map is
 * ready and the route layer is bound to the map view. From then on the presenter reads clicks and
 * route selections through the View methods and pushes changes back through the update methods.
 * showTripMap ends the screen with RESULT_OK, and onDestroy tears down subscriptions, layers, the
 * presenter and the Koin scope in that order.
 */
package org.lorvalia.android.drive.stops

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Maybe
import io.reactivex.Observable
import java.util.Calendar
import java.util.Date
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.clearReferences
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.common.extension.formatTime
import org.lorvalia.android.common.extension.enableLightStatusBar
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.BackgroundProtectionLayer
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.route.RouteHelperLayer
import org.lorvalia.android.common.map.route.RouteRenderer
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.service.routes.toRoute
import org.lorvalia.android.common.DateTimePickers
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.toProgressiveTripMapModel
import rx_activity_result2.RxActivityResult

internal class StopOverviewScreenActivity : AppCompatActivity(), StopOverviewScreenPresenter.View {

    companion object {

        private const val PARAM_STOPS_MODEL = "org.lorvalia.android.drive.routeItems.overview.PARAM_STOPS_MODEL"
        private const val PARAM_FOCUS_WAYPOINT = "org.lorvalia.android.drive.routeItems.overview.PARAM_FOCUS_WAYPOINT"

        private const val RESULT_STOPS_ADDRESS = "org.lorvalia.android.drive.routeItems.overview.RESULT_STOPS_ADDRESS"

        /**
         * The filter drops any result other than RESULT_OK, so a cancelled screen never emits a
         * model. The extras!! and the cast assume the result intent was built by showTripMap.
         */
        fun observeResult(activity: FragmentActivity, model: TripMapModel, focusWaypoint: Address): Maybe<TripMapModel> {
            return RxActivityResult.on(activity)
                .startIntent(createIntent(activity, model, focusWaypoint))
                .filter { it.resultCode() == Activity.RESULT_OK }
                .firstElement()
                .map { it.data().extras!!.getSerializable(RESULT_STOPS_ADDRESS) as TripMapModel }
        }

        /**
         * Both values travel as Serializable extras because state reads them back with
         * getSerializable.
         */
        private fun createIntent(activity: Activity, model: TripMapModel, address: Address): Intent {
            return Intent(activity, StopOverviewScreenActivity::class.java)
                .putExtra(PARAM_FOCUS_WAYPOINT, address)
                .putExtra(PARAM_STOPS_MODEL, model)
        }

    }

    // map layers are scoped to this activity
    private val scope = getKoin().getOrCreateScope(toString(), named<StopOverviewScreenActivity>())
    /**
     * The layers are resolved from the scope whose id is this instance's toString(), so each
     * activity instance gets its own set until onDestroy closes the scope.
     */
    private val mapLayer: MapLayer by scope.inject()
    private val routeLayer: RouteHelperLayer by scope.inject()
    private val waypointsLayer: WaypointsLayer by scope.inject()
    /**
     * Built lazily on its first use, which is in setupMap during onCreate.
     */
    private val protectionLayer: BackgroundProtectionLayer by lazy { BackgroundProtectionLayer() }

    private val toolbar: Toolbar by bindView(R.id.toolbar)
    private val timeTextView: TextView by bindView(R.id.time_value)
    private val timeView: View by bindView(R.id.time_view)
    private val addressTextView: TextView by bindView(R.id.address)
    private val saveButton: View by bindView(R.id.save_button)

    private val presenter: StopOverviewScreenPresenter by inject()

    private lateinit var mapFragment: SupportMapFragment

    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    /**
     * Re-read from the launch intent on every access, so it always gives the values passed to
     * createIntent and not later edits. The !! fails if the activity was started without extras.
     */
    override val state: StopOverviewState
        get() {
            val deserialized = intent.extras!!
            return StopOverviewState(
                deserialized.getSerializable(PARAM_FOCUS_WAYPOINT) as Address,
                deserialized.getSerializable(PARAM_STOPS_MODEL) as TripMapModel
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.stop_overview_screen)

        setupMap()

        // The presenter is attached inside the map-ready callback so the updates it triggers reach
        // a ready map and a route layer already attached to the map view.
        lifecycleDisposable += mapLayer.mapReady().subscribe { _ ->
            routeLayer.attachToMapView(mapFragment.view as ViewGroup)
            routeLayer.setMode(RouteHelperLayer.Mode.SINGLE)

            presenter.attachView(this@StopOverviewScreenActivity)

            // Padding can only be computed once the toolbar, address and button have been
            // measured, which is guaranteed by the first pre-draw pass.
            installPreDrawListener()
        }
    }

    private fun installPreDrawListener() {
        toolbar.apply {
            val viewTreeObserver = viewTreeObserver
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Example at 3x density, where 12dp is 36px: a 168px toolbar and a 144px
                    // address view give top padding 168 + 144 + 36 = 348px. Likewise, a 144px
                    // button gives bottom padding 180px.
                    mapLayer.setPadding(
                        left = 0,
                        // 12dp padding below the address text view.
                        top = toolbar.height + addressTextView.height + dpToPx(12),
                        right = 0,
                        // 12dp padding above the save button.
                        bottom = saveButton.height + dpToPx(12)
                    )

                    // The observer captured at install time can die if the view is re-attached. In
                    // that case the listener is removed through the toolbar's current observer, so
                    // it still runs only once.
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    } else {
                        this@apply.viewTreeObserver.removeOnPreDrawListener(this)
                    }

                    // Returning true lets the current frame draw normally.
                    return true
                }
            })
        }
    }

    override fun pickTime(initialTime: Calendar): Maybe<Calendar> = DateTimePickers.observeTimePicker(this, initialTime)

    /**
     * The search screen is prefilled with the waypoint's current address text and titled with this
     * screen's title string.
     */
    override fun pickAddress(waypoint: Address, tripMapModel: TripMapModel): Maybe<Address> {
        return SearchAddressActivity.launchForResult(
            this,
            waypoint.address,
            getString(R.string.stop_overview_screen_title)
        )
    }

    override fun hideRouteSelection() {
        saveButton.isEnabled = true
    }

    override fun hideProgress() {
        saveButton.isEnabled = false
    }

    /**
     * The route request is built from the model's progressive form, and the model's current route
     * is passed alongside it. The !! requires toRoute to yield a route.
     */
    override fun updateTripMap(tripMapModel: TripMapModel) {
        routeLayer.fetchRoute(
            tripMapModel.toProgressiveTripMapModel.toRoute()!!,
            tripMapModel.route,
            false,
            false
        )
    }

    /**
     * Clearing first leaves exactly one marker, the current waypoint. The camera move waits for
     * mapReady and centres on the waypoint at zoom 16. Each call adds a subscription that lives
     * until onDestroy.
     */
    override fun updateWaypoint(waypoint: Address) {
        addressTextView.text = waypoint.address
        waypointsLayer.clear()
        waypointsLayer.show(listOf(waypoint.coordinate))
        lifecycleDisposable += mapLayer.mapReady().subscribe { map ->
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(waypoint.coordinate.toLatLng(), 16f))
        }
    }

    override fun updateTime(time: Date) {
        timeTextView.text = time.formatTime(this)
    }

    override fun observeSave(): Observable<Unit> {
        return saveButton.clicks()
    }

    /**
     * The model is stored under RESULT_STOPS_ADDRESS, the key observeResult reads, so the caller's
     * Maybe emits this model once the activity finishes.
     */
    override fun showTripMap(tripMapModel: TripMapModel) {
        val intent = Intent()
        intent.putExtras(Bundle().apply { putSerializable(RESULT_STOPS_ADDRESS, tripMapModel) })

        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun routeSelected(): Observable<Route> {
        return routeLayer.getSelectedRoutes()
    }

    override fun timeClicks(): Observable<Unit> {
        return timeView.clicks()
    }

    override fun addressClicks(): Observable<Unit> {
        return addressTextView.clicks()
    }

    /**
     * Subscriptions are disposed before the layers are destroyed, so no map-ready callback runs
     * against torn-down layers. The scope is closed only after the layers it supplied are
     * destroyed.
     */
    override fun onDestroy() {
        lifecycleDisposable.dispose()
        routeLayer.destroy()
        mapLayer.destroy()

        presenter.detachView()
        scope.close()

        super.onDestroy()

        clearReferences(this)
    }

    private fun setupMap() {
        // The light status bar flag needs API 23 (M) or higher, so older devices keep the default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.enableLightStatusBar()
            window.statusBarColor = ContextCompat.getColor(this, R.color.light_grey)
        }

        // This requires setContentView to have run and the layout to declare a SupportMapFragment
        // with id map; otherwise the cast fails.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment

        mapLayer.attach(mapFragment)
        protectionLayer.attach(mapFragment.view as ViewGroup)
        protectionLayer.show()

        toolbar.setNavigationOnClickListener { onBackPressed() }
    }
}
