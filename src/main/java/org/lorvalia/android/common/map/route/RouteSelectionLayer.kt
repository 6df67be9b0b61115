/*
 * Draws a fetch's routes through MapLayer: each route as an alternative line, plus one primary
 * line above them for the selected route. A selection comes from showRoutes' selectedIndex or from
 * a tapped polyline matched back to a route by its points, and each one is pushed to the
 * selections subject. attachToMapView must run for taps to select.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.zoomToWaypoints
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.polylineClicks
import org.lorvalia.android.common.service.routes.FetchRouteParam
import org.lorvalia.android.drive.model.Route

/**
 * The routes of a fetch on the map of the newer screens: the selected one above the others. A tap
 * on a route selects it; each selection (the shown one first) is reported by [selectedRoutes].
 */
class RouteSelectionLayer(private val mapLayer: MapLayer, private val context: Context) {

    private val selections = PublishSubject.create<Route>()
    private val disposables = CompositeDisposable()
    private val lines = mutableListOf<RouteAnimatedPolyline>()
    private var selected: RouteAnimatedPolyline? = null
    private var routes: List<Route> = emptyList()

    fun attachToMapView(mapView: ViewGroup) {
        // The tapped line's points become Coordinates and are compared with each route's; the
        // first equal route is selected without animation, and a tap matching none, or any tap
        // after clear(), does nothing.
        disposables += mapLayer.mapReady().flatMapObservable { it.polylineClicks() }
            .map { line -> line.points.map { it.toCoordinate() } }
            .subscribe { points -> routes.firstOrNull { it.points == points }?.let { select(it, false) } }
    }

    /**
     * A PublishSubject, so a subscriber sees only selections made after it subscribes.
     */
    fun selectedRoutes(): Observable<Route> = selections

    fun showRoutes(param: FetchRouteParam, routes: List<Route>, selectedIndex: Int, animate: Boolean) {
        this.routes = routes
        // Example: three routes get z-index 3, 2 and 1, so earlier routes lie above later ones and
        // all stay under the selected line at 4.
        disposables += mapLayer.mapReady().subscribe { map ->
            routes.forEachIndexed { index, route ->
                val line = RouteAnimatedPolyline(context, map, 3 - index, RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle)
                if (animate) line.animateRoute(route) else line.show(route)
                lines += line
            }
            selected = RouteAnimatedPolyline(context, map, 4, RouteAnimatedPolyline.RouteStyle.PrimaryRouteStyle, false)
            val points = routes.flatMap { it.points }.map { it.toLatLng() } +
                    listOf(param.origin.coordinate.toLatLng(), param.destination.coordinate.toLatLng())
            map.zoomToWaypoints(points, context.resources.getDimension(R.dimen.drive_create_route_markers_padding).toInt())
            // An out-of-range selectedIndex selects and emits nothing.
            routes.getOrNull(selectedIndex)?.let { select(it, animate) }
        }
    }

    private fun select(route: Route, animate: Boolean) {
        if (animate) selected?.animateRoute(route) else selected?.show(route)
        selections.onNext(route)
    }

    fun clear() {
        lines.forEach { it.clear() }
        lines.clear()
        selected?.clear()
        routes = emptyList()
    }

    fun destroy() {
        disposables.clear()
        clear()
    }
}
