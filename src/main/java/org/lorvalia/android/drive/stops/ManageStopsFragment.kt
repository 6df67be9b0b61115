/*
 * Runs the stops editor of a ride as a fragment that reports its outcome through an Observable. A
 * caller uses observeFragment, which stores the model, the stops, optional update params and a
 * flag in the arguments, commits the fragment at once and returns its results stream. The
 * presenter is attached only once the map is ready and the route layer lies over the map view. The
 * presenter reads the arguments back through the getters, gets the two relays for clicks, saves
 * and back presses, and answers through the view methods. Those methods put a Success or a cancel
 * Failure on the stream.
 */
package org.lorvalia.android.drive.stops

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.CancellationException
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import org.lorvalia.android.OpenSearchResult
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.route.RouteHelperLayer
import org.lorvalia.android.common.service.routes.toRoute
import org.lorvalia.android.common.ui.dialog.DiscardDialog
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.create.SearchAddressActivity
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.NullableTripMapModel
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.RouteItem
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.model.UpdateTripParams
import org.lorvalia.android.drive.model.toProgressiveTripMapModel

/** The stops editor: the ride's ends and stops over the map of the route through them. */
class ManageStopsFragment : Fragment(), ManageStopsScreenPresenter.View {

    companion object {
        private const val TAG = "ManageStopsScreenFragment"
        private const val ARG_MODEL = "model"
        private const val ARG_INJECT = "inject"
        private const val ARG_PARAMS = "params"
        private const val ARG_SHOW_ENABLED = "showEnabled"

        fun observeFragment(fragmentManager: FragmentManager, containerId: Int, model: TripMapModel,
                            inject: List<TripWaypoint>, params: UpdateTripParams, showEnabled: Boolean) =
            show(fragmentManager, containerId, model, inject, params, showEnabled)

        fun observeFragment(fragmentManager: FragmentManager, containerId: Int, model: TripMapModel,
                            inject: List<TripWaypoint>, showEnabled: Boolean) =
            show(fragmentManager, containerId, model, inject, null, showEnabled)

        /**
         * commitNow runs the transaction before returning, so the fragment exists when the caller
         * gets its stream. results is a PublishSubject, so anything emitted before the caller
         * subscribes is not replayed.
         */
        private fun show(fragmentManager: FragmentManager, containerId: Int, model: TripMapModel, inject: List<TripWaypoint>,
                         params: UpdateTripParams?, showEnabled: Boolean): Observable<Result<TripMapModel>> {
            val fragment = ManageStopsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_MODEL, model)
                    // Copied into an ArrayList because putSerializable needs a Serializable, and a
                    // plain List type does not promise one.
                    putSerializable(ARG_INJECT, ArrayList(inject))
                    // Stored even when null; getPendingEdit turns a null back into Create mode.
                    putSerializable(ARG_PARAMS, params)
                    putBoolean(ARG_SHOW_ENABLED, showEnabled)
                }
            }
            fragmentManager.beginTransaction().replace(containerId, fragment, TAG).commitNow()
            return fragment.results
        }
    }

    private val results = PublishSubject.create<Result<TripMapModel>>()
    private val stopsActions = PublishRelay.create<ManageStopsAction>()
    /**
     * Relays carry no error or completion, so a click stream handed out by observeStopsAction or
     * screenActions never terminates on its own.
     */
    private val screenActions = PublishRelay.create<ScreenAction>()

    /**
     * A Koin scope named after this instance's toString, so each fragment gets its own map and
     * route layers. It is closed in onDestroyView, after both layers are destroyed.
     */
    private val scope = getKoin().getOrCreateScope(toString(), named<ManageStopsFragment>())
    private val mapLayer: MapLayer by scope.inject()
    private val routeLayer: RouteHelperLayer by scope.inject()
    /**
     * The presenter comes from the global container, while the two layers above come from this
     * fragment's scope.
     */
    private val presenter: ManageStopsScreenPresenter by inject()

    private val disposables = CompositeDisposable()
    /**
     * At most two markers: the one moveRoleMarker sets is keyed true and the one placeRoleMarker
     * sets is keyed false, so each call replaces only its own marker.
     */
    private val markers = mutableMapOf<Boolean, Marker>()
    private lateinit var list: LinearLayout
    private lateinit var error: TextView
    private lateinit var save: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.manage_stops_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list = view.findViewById<LinearLayout>(R.id.manage_stops_list)!!
        error = view.findViewById<TextView>(R.id.manage_stops_error)!!
        save = view.findViewById<Button>(R.id.manage_stops_save)!!
        // The save button only pushes ScreenAddressAction into screenActions. What a save does is
        // left to whoever subscribes to screenActions().
        save.setOnClickListener { screenActions.accept(ScreenAction.ScreenAddressAction) }
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapLayer.attach(mapFragment)
        // Attaching the presenter waits for the map, so the route and marker calls it triggers
        // find the route layer already laid over the map view and set to single mode.
        disposables += mapLayer.mapReady().subscribe { _ ->
            routeLayer.attachToMapView(mapFragment.view as ViewGroup)
            routeLayer.setMode(RouteHelperLayer.Mode.SINGLE)
            presenter.attachView(this)
        }
    }

    override fun onDestroyView() {
        // Clearing first drops any pending map-ready callbacks, so none of them attaches the
        // presenter or adds a marker while the layers are torn down.
        disposables.clear()
        presenter.detachView()
        routeLayer.destroy()
        mapLayer.destroy()
        scope.close()
        super.onDestroyView()
    }

    fun handleBackPress() = screenActions.accept(ScreenAction.ScreenFinish)

    override fun observeRouteChanges(): Observable<Route> = routeLayer.getSelectedRoutes()

    /**
     * Rebuilds the whole list on each call. Each stop row is followed by its own remove button,
     * and every row except the title reports a click with its item. For a title, an origin, one
     * stop, a destination and the add button, that gives five text rows, one remove button and
     * four clickable rows.
     */
    override fun updateRouteItems(routeItems: List<RouteItem>) {
        list.removeAllViews()
        routeItems.forEach { item ->
            val row = TextView(context).apply { setPadding(0, 16, 0, 16) }
            list.addView(row)
            when (item) {
                is RouteItem.RouteTitle -> row.text = getString(R.string.manage_stops_count, item.stopsCount)
                is RouteItem.OriginRouteItem -> row.text = item.address.address
                is RouteItem.DestinationRouteItem -> row.text = item.address.address
                RouteItem.AddButtonRouteItem -> row.text = getString(R.string.manage_stops_add)
                is RouteItem.TripWaypointRouteItem -> {
                    row.text = item.tripWaypoint.address.address
                    list.addView(Button(context).apply {
                        text = getString(R.string.manage_stops_remove)
                        setOnClickListener { stopsActions.accept(ManageStopsAction.ItemRemoved(item)) }
                    })
                }
            }
            if (item !is RouteItem.RouteTitle) row.setOnClickListener { stopsActions.accept(ManageStopsAction.ItemClicked(item)) }
        }
    }

    override fun calculateRoutes(model: TripMapModel) {
        error.visibility = View.GONE
        // toRoute() is forced with !!, so a model it cannot turn into a route throws here. The
        // model's current route is passed along as well.
        routeLayer.fetchRoute(model.toProgressiveTripMapModel.toRoute()!!, model.route, false, false)
    }

    override fun resetRouteFields() {
        routeLayer.clearSelection()
    }

    override fun showRouteChanged() {
        save.isEnabled = true
    }

    override fun moveRoleMarker(role: TripRole, coordinate: Coordinate) = mark(true, coordinate)

    override fun placeRoleMarker(role: TripRole, coordinate: Coordinate) = mark(false, coordinate)

    /** One marker at the ride's start and one at its end, moved when the place changes. */
    private fun mark(start: Boolean, coordinate: Coordinate) {
        // Each call waits for the map, then removes the old marker under this key from the map
        // before adding the new one, so repeated calls leave one marker per key.
        disposables += mapLayer.mapReady().subscribe { map ->
            markers.remove(start)?.remove()
            markers[start] = map.addMarker(MarkerOptions().position(coordinate.toLatLng()))
        }
    }

    /**
     * A finished edit reaches the caller here as a Success. The fragment emits only with onNext
     * and does not complete the stream.
     */
    override fun showLoadedTripMapModel(model: TripMapModel) = results.onNext(Result.Success(model))

    override fun showError(error: Throwable) {
        this.error.text = error.message
        this.error.visibility = View.VISIBLE
        // Save is enabled again so the user can retry after a failure.
        save.isEnabled = true
    }

    override fun showDaxLayout() {
        list.visibility = View.VISIBLE
    }

    override fun showPaxLayout() {
        list.visibility = View.VISIBLE
    }

    /**
     * Answers the showEnabled flag that was passed to observeFragment.
     */
    override fun isAddressSelectionMode() = arguments!!.getBoolean(ARG_SHOW_ENABLED)

    override fun observeStopsAction(): Observable<ManageStopsAction> = stopsActions

    override fun showStopsSheet() {
        list.visibility = View.VISIBLE
    }

    override fun showLoading() {
        save.isEnabled = false
    }

    override fun showSaving() {
        save.isEnabled = false
    }

    override fun openStopOverview(address: Address, tripMapModel: TripMapModel): Maybe<TripMapModel> =
        StopOverviewScreenActivity.observeResult(requireActivity(), tripMapModel, address)

    /**
     * The search screen opens prefilled with the text of the tapped origin, destination or stop.
     * The add button or a null item opens it empty.
     */
    override fun openSearchAddress(routeItem: RouteItem?, nullableTripMapModel: NullableTripMapModel): Maybe<OpenSearchResult> {
        val prefilled = when (routeItem) {
            is RouteItem.OriginRouteItem -> routeItem.address.address
            is RouteItem.DestinationRouteItem -> routeItem.address.address
            is RouteItem.TripWaypointRouteItem -> routeItem.tripWaypoint.address.address
            else -> null
        }
        return SearchAddressActivity.launchForResult(requireActivity(), prefilled, getString(R.string.manage_stops))
            .map { OpenSearchResult(it) }
    }

    /**
     * Shows the discard confirmation; what happens after the user answers is left to the
     * subscriber of the returned Maybe.
     */
    override fun observeScreenFinish(): Maybe<Unit> =
        DiscardDialog.confirmDiscard(requireContext(), getString(R.string.manage_stops_discard))

    override fun screenActions(): Observable<ScreenAction> = screenActions

    @Suppress("UNCHECKED_CAST")
    override fun getTripMapModel() = arguments!!.getSerializable(ARG_MODEL) as TripMapModel

    /** With update params the stops are saved with the ride; without, they are only checked. */
    override fun getPendingEdit(): ManageStopsMode =
        (arguments!!.getSerializable(ARG_PARAMS) as UpdateTripParams?)?.let { ManageStopsMode.Edit(it) } ?: ManageStopsMode.Create

    /**
     * The cast holds for fragments made by show, which always stores an ArrayList of TripWaypoint
     * under this key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getTripWaypoints() = arguments!!.getSerializable(ARG_INJECT) as List<TripWaypoint>

    /**
     * Leaving without a save emits a Failure holding a CancellationException, so the caller can
     * tell a cancel from a real error by its type.
     */
    override fun finish() = results.onNext(Result.Failure(CancellationException()))
}
