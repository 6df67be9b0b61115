/*
 * Displays a shared trip on a map together with a booking card, and acts as the view that
 * SharingDetailsPresenter drives. onCreate attaches the map layer. Only once the map reports ready
 * does it create the two route renderers and attach the presenter, so presenter calls arrive after
 * the renderers exist. Actions from the card, through actionSubject, and pickup-marker clicks are
 * merged into one stream for the presenter. Pickup or driver details are sent into the
 * conversation at the sharing Uri before the screen closes. Every Rx subscription goes into
 * lifecycleDisposable, and onDestroy tears down the map layers and detaches the presenter.
 */
package org.lorvalia.android.chat.sharing.details

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import io.reactivex.Observable
import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.lorvalia.android.Navigator
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.sharing.SharingScreenAction
import org.lorvalia.android.chat.sharing.chat.SharingMessageSender
import org.lorvalia.android.common.ViewState
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.cleanUpOnDestroy
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.zoomToWaypoints
import org.lorvalia.android.common.map.BackgroundProtectionLayer
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.markers.DriveMarkersLayer
import org.lorvalia.android.common.map.route.RouteRenderer
import org.lorvalia.android.common.map.route.RouteStyles
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.RxLayerClient
import org.lorvalia.android.common.rx.plusAssign
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.common.ui.dialog.LoadingDialog
import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.book.DriveCardViewDAX
import org.lorvalia.android.drive.book.SelectPickupPointModel
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.DriveDetailsModel
import org.lorvalia.android.drive.model.PickupPoint
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint
import java.util.Date

class SharingDetailsActivity : AppCompatActivity(), SharingDetailsPresenter.SharingDetailsView {

    private val toolbar by bindView<Toolbar>(R.id.toolbar)
    private val headerText by bindView<TextView>(R.id.sharing_details_header)
    private val cardView by bindView<ViewGroup>(R.id.sharing_details_card_view)
    private val shimmerLayout by bindView<View>(R.id.shimmer_layout)

    /**
     * Both paddings are read as pixels from dimension resources and truncated with toInt where
     * used; the card height is used as extra bottom space so map content stays above the card.
     */
    private val mapPadding: Float by bindDimen(R.dimen.sharing_details_map_padding)
    private val mapExtraBottomPadding: Float by bindDimen(R.dimen.drive_details_card_height)

    /**
     * Both renderers are created only inside the map-ready callback in onCreate; reading the
     * lateinit one before that throws, which is why the presenter is attached in that same
     * callback.
     */
    private var primaryRouteLayer: RouteRenderer? = null
    private lateinit var solidAlternativeRouteLayer: RouteRenderer

    private val navigator by inject<Navigator>()
    private val presenter by inject<SharingDetailsPresenter>()
    private val rxLayerClient by inject<RxLayerClient>()
    /**
     * Each map layer receives this activity as its injection parameter.
     */
    private val mapLayer: MapLayer by inject {
        parametersOf(this)
    }

    private val driveMarkersLayer: DriveMarkersLayer by inject {
        parametersOf(this)
    }

    private val waypointsLayer: WaypointsLayer by inject {
        parametersOf(this)
    }

    private val protectionLayer by lazy {
        BackgroundProtectionLayer()
    }

    private val driveCardViewDAX by lazy {
        DriveCardViewDAX(cardView, this)
    }

    private val loadingDialog by lazy {
        LoadingDialog(this)
    }

    /**
     * Read from the launch intent on every access; the non-null assertions throw if the extras or
     * key are absent, which createIntent prevents by always putting the trip id.
     */
    override val tripId: String get() = intent.extras!!.getString(TRIP_ID_KEY)!!
    /**
     * Null when the activity was started with a null Uri; the send methods pass this value
     * straight to getConversation.
     */
    override val sharingUri: Uri? get() = intent.extras!!.getParcelable(CONVERSATION_ID_KEY)

    private val lifecycleDisposable = CompositeLifecycleDisposable(this)

    private lateinit var mapFragment: SupportMapFragment

    /**
     * Handed to the card view in showTrip so the card's BookAction events reach the presenter
     * through actions.
     */
    private val actionSubject = PublishSubject.create<BookAction>()

    /**
     * Each read builds a new merged Observable; every pickup-marker click becomes the single
     * ChangePickupClicked action, whatever marker emitted it.
     */
    override val actions: Observable<BookAction>
        get() = Observable.merge(actionSubject, driveMarkersLayer.pickupClicks().map { SharingScreenAction.ChangePickupClicked })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_sharing_details)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        setTitle(R.string.sharing_details_screen_title)

        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapLayer.attach(mapFragment)
        mapLayer.initialize()

        // Everything that needs the GoogleMap instance waits for this readiness signal.
        val mapSubscription = mapLayer
                .mapReady()
                .subscribe { googleMap ->
                    protectionLayer.attach(mapLayer.mapView()!!)
                    // The protection layer's bottom sits 24dp above the card height; with a 200px
                    // card at density 2 this is 200 + 48 = 248px.
                    val extraPadding = dpToPx(24)
                    protectionLayer.setBottom(mapExtraBottomPadding.toInt() + extraPadding)
                    // The final integer argument differs between the primary and the alternative
                    // renderer.
                    primaryRouteLayer = RouteRenderer(this, googleMap, 2)
                    solidAlternativeRouteLayer = RouteRenderer(this, googleMap, 1)
                    // The presenter is attached last so that its first show calls find both
                    // renderers and the protection layer ready.
                    presenter.attachView(this)
                }
        lifecycleDisposable += mapSubscription
    }

    override fun showContent() {
        headerText.setText(R.string.sharing_list_screen_header_inside)
    }

    override fun showEmptyState() {
        headerText.setText(R.string.sharing_list_screen_header_outside)
    }

    override fun showRoute(route: Route, waypoints: List<Coordinate>, style: RouteStyles.RouteRenderOptions) {
        primaryRouteLayer?.drawRoute(route, style)
        // The waypoints layer is left untouched when there are no waypoints.
        if (waypoints.isNotEmpty()) {
            waypointsLayer.show(waypoints)
        }
    }

    /**
     * This overload always draws in the solid style on the alternative renderer, separately from
     * the primary route.
     */
    override fun showRoute(route: Route) {
        solidAlternativeRouteLayer.drawRoute(route, RouteStyles.RouteRenderOptions.Solid)
    }

    override fun showPickupPoint(tripWaypoint: TripWaypoint, selected: Boolean) {
        driveMarkersLayer.addPickupMarker(tripWaypoint, selected, RouteStyles.RouteRenderOptions.Default)
    }

    override fun showOrigin(coordinate: Coordinate) {
        driveMarkersLayer.add(TripRole.DAX, coordinate)
    }

    override fun showDestination(coordinate: Coordinate) {
        driveMarkersLayer.addDestination(TripRole.DAX, coordinate)
    }

    override fun observeSelectPickupPoint(model: SelectPickupPointModel): Maybe<PickupPoint> {
        return navigator.observeSelectPickupScreen(this, model)
    }

    /**
     * Waits for map readiness again, since the presenter may call this at any time.
     */
    override fun showRoutePoints(points: List<Coordinate>) {
        val subscription = mapLayer
                .mapReady()
                .subscribe { googleMap ->
                    googleMap.setPadding(0, 0, 0, dpToPx(8) + mapExtraBottomPadding.toInt())
                    val latLngs = points.map { it.toLatLng() }
                    googleMap.zoomToWaypoints(latLngs, mapPadding.toInt())
                }
        lifecycleDisposable += subscription
    }

    /**
     * Finishes after launching ride details, so going back does not return to this screen.
     */
    override fun openTrip(tripId: String) {
        navigator.launchRideDetails(this, tripId)
        finish()
    }

    override fun showLoading() {
        loadingDialog.showProgress()
    }

    /**
     * Closes the dialog progress started by showLoading and then binds the card with the same trip
     * passed in both trip positions and an Idle state.
     */
    override fun showTrip(trip: Trip) {
        loadingDialog.hideProgress()

        val model = DriveDetailsModel(trip, trip, ViewState.Idle, null)

        driveCardViewDAX.bind(model, actionSubject)
    }

    /**
     * This method and showProgress only swap the card and the shimmer placeholder; they are
     * separate from the loading dialog used by showLoading and showTrip.
     */
    override fun hideLoading() {
        cardView.visibility = View.VISIBLE
        shimmerLayout.visibility = View.GONE
    }

    override fun showProgress() {
        cardView.visibility = View.GONE
        shimmerLayout.visibility = View.VISIBLE
    }

    /**
     * Obtains the layer client, opens the conversation for sharingUri, posts the pickup details
     * and then closes the screen.
     */
    override fun showPickupInfo(username: String, time: Date) {
        val subscription = rxLayerClient
                .client()
                .map { client -> client to client.getConversation(sharingUri) }
                .subscribe { (client, conversation) ->
                    SharingMessageSender(conversation, this, client).sendPickupInfo(username, time)
                    finish()
                }

        lifecycleDisposable += subscription
    }

    /**
     * The dialog's first result, whichever button produced it, closes the screen.
     */
    private fun showAcceptedDialog() {
        val informationModel = InformationDialog.Model(
                bodyTitle = getString(R.string.sharing_details_accepted_dialog_title),
                bodyMessage = getString(R.string.sharing_details_accepted_dialog_description),
                primaryButtonText = getString(R.string.action_ok)
        )
        val informationDialog = InformationDialog(this, informationModel)
        val subscription = informationDialog
                .firstResult()
                .subscribe { _ ->
                    finish()
                }

        lifecycleDisposable += subscription
    }

    /**
     * Posts the driver details the same way as showPickupInfo, but shows the accepted dialog
     * instead of finishing at once; that dialog finishes the screen.
     */
    override fun showDriverInfo(username: String, time: Date) {
        val subscription = rxLayerClient
                .client()
                .map { client -> client to client.getConversation(sharingUri) }
                .subscribe { (client, conversation) ->
                    SharingMessageSender(conversation, this, client).sendDriverInfo(username, time)
                    showAcceptedDialog()
                }

        lifecycleDisposable += subscription
    }

    /**
     * The error is printed to the log and also shown through the loading dialog.
     */
    override fun showError(error: Throwable) {
        error.printStackTrace()
        loadingDialog.showError(error)
    }

    /**
     * Closes the screen once the user answers the not-available dialog.
     */
    override fun showUnavailable() {
        val informationModel = InformationDialog.Model(
                bodyTitle = getString(R.string.sharing_details_not_available_dialog_title),
                bodyMessage = getString(R.string.sharing_details_not_available_dialog_description),
                primaryButtonText = getString(R.string.action_ok)
        )
        val informationDialog = InformationDialog(this, informationModel)

        val subscription = informationDialog
                .firstResult()
                .subscribe { _ ->
                    finish()
                }

        lifecycleDisposable += subscription
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow behaves exactly like the back button; other menu items are not
        // handled here.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return false
    }

    /**
     * Map layers are cleared and the map destroyed before the presenter is detached, and
     * cleanUpOnDestroy runs only after the superclass has finished destroying.
     */
    override fun onDestroy() {
        primaryRouteLayer?.clear()
        driveMarkersLayer.clear()
        mapLayer.destroy()
        presenter.detachView()
        super.onDestroy()
        cleanUpOnDestroy()
    }

    companion object {
        private const val TRIP_ID_KEY = "trip_id_key"
        private const val CONVERSATION_ID_KEY = "conversation_id_key"

        fun start(context: Context, tripId: String, uri: Uri?) {
            context.startActivity(createIntent(context, tripId, uri))
        }

        /**
         * The Uri extra is stored even when null, and sharingUri reads it back as null in that
         * case.
         */
        fun createIntent(context: Context, tripId: String, uri: Uri?): Intent {
            return Intent(context, SharingDetailsActivity::class.java)
                    .putExtra(TRIP_ID_KEY, tripId)
                    .putExtra(CONVERSATION_ID_KEY, uri)

        }
    }
}
