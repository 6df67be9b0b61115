/*
 * Shows fetched routes on a map by tying together a fetching layer, a selection layer and a
 * waypoints layer. Each RouteFetchResult from the fetching layer is paired with the latest display
 * mode. On every such pair the selection is cleared and the routes are shown, either only the
 * first or all of them with one preselected. fetchRoute records the animate and zoom flags and the
 * route to preselect before starting the fetch, so later results use them. attachToMapView hands
 * the map view to the selection and fetching layers.
 */
package org.lorvalia.android.common.map.route

import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.map.route.RouteFetchingState.RouteFetchResult
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.service.routes.FetchRouteParam
import org.lorvalia.android.common.service.routes.RouteType
import org.lorvalia.android.drive.model.Route

/**
 * Combination of [RouteFetchingLayer], [RouteSelectionLayer] and [WaypointsLayer].
 *
 * It allows for easy display of routes on map.
 *
 * Don't forget to call [destroy] in onDestroy
 */
class RouteHelperLayer(
    private val routeFetchingLayer: RouteFetchingLayer,
    private val routeSelectionLayer: RouteSelectionLayer,
    private val waypointsLayer: WaypointsLayer) {

    enum class Mode {
        SINGLE,
        MULTIPLE
    }

    /**
     * Route to preselect in MULTIPLE mode; it falls back to index 0 when it is null or missing
     * from the results.
     */
    private var currentRoute: Route? = null
    /**
     * In this class the flag only decides whether waypoints are drawn for a result.
     */
    private var zoomToFit = true
    private var animate = true
    private var mode: Mode = Mode.MULTIPLE

    private val disposables = CompositeDisposable()
    /**
     * setMode pushes into this subject, so the last fetched result is shown again in the new mode
     * without a new fetch.
     */
    private val modeSubject = BehaviorSubject.create<Mode>()

    init {
        // startWith(mode) gives combineLatest a MULTIPLE value at once, so results are shown even
        // if setMode is never called; nothing renders until the first RouteFetchResult arrives.
        Observable.combineLatest(
            routeFetchingLayer.results().ofType(RouteFetchResult::class.java),
            modeSubject.startWith(mode),
            DataModeCombiner)
            .subscribe {
                val result = it.first
                routeSelectionLayer.clear()
                when (it.second) {
                    Mode.SINGLE -> showSingleRoute(result)
                    Mode.MULTIPLE -> showMultipleRoutes(result)
                }
            }
            .addTo(disposables)
    }

    fun setMode(value: Mode) {
        modeSubject.onNext(value)
    }

    fun attachToMapView(mapView: ViewGroup) {
        routeSelectionLayer.attachToMapView(mapView)
        routeFetchingLayer.attachToMap(mapView)
    }

    fun getSelectedRoutes(): Observable<Route> = routeSelectionLayer.selectedRoutes()

    fun fetchRoute(
        fetchRouteParam: FetchRouteParam,
        route: Route?,
        zoomToFit: Boolean = true,
        animate: Boolean = true
    ) {
        // These are stored before the fetch starts, so the result it produces uses them.
        this.animate = animate
        this.zoomToFit = zoomToFit
        clearSelection()
        currentRoute = route
        routeFetchingLayer.fetch(fetchRouteParam)
    }

    fun cancelFetching() {
        routeFetchingLayer.clearRoute()
    }

    fun clearSelection() {
        waypointsLayer.clear()
        routeSelectionLayer.clear()
    }

    fun destroy() {
        disposables.clear()
        routeFetchingLayer.detachFromMap()
        routeSelectionLayer.destroy()
    }

    private fun showSingleRoute(result: RouteFetchResult) {
        // Keeps at most the first route; an empty list is passed on unchanged, so three routes
        // become one and none stay none.
        val routes = if (result.routes.isNotEmpty()) {
            listOf(result.routes.first())
        } else {
            result.routes
        }
        routeSelectionLayer.showRoutes(
            result.param,
            routes,
            0,
            animate)
        if (zoomToFit) {
            drawWaypoints(result)
        }
    }

    private fun showMultipleRoutes(result: RouteFetchResult) {
        val index = indexOfRoute(result.routes, currentRoute)
        routeSelectionLayer.showRoutes(result.param, result.routes, index, animate)
        if (zoomToFit) {
            drawWaypoints(result)
        }
    }

    private fun drawWaypoints(result: RouteFetchResult) {
        val routeType = result.param.routeType
        // Waypoints are drawn only when routes came back and the request was of the Waypoints
        // type.
        if (result.routes.isNotEmpty() && routeType is RouteType.Waypoints) {
            val coordinates = routeType.waypoints.map { waypoint -> waypoint.address.coordinate }
            waypointsLayer.show(coordinates)
        }
    }

    private fun indexOfRoute(list: List<Route>, route: Route?): Int {
        // A null route, or one absent from the list, gives 0; a route that equals the third entry
        // gives 2.
        return if (route != null && list.contains(route)) list.indexOf(route) else 0
    }

    private object DataModeCombiner :
        BiFunction<RouteFetchResult, Mode, Pair<RouteFetchResult, Mode>> {

        override fun apply(data: RouteFetchResult, mode: Mode): Pair<RouteFetchResult, Mode> =
            data to mode
    }
}
