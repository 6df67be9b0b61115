/*
 * Joins the route fetching layer to the route drawing controller, so every routes-arrived event is
 * drawn on the map with one route marked as selected. requestRoute remembers the caller's chosen
 * route before fetching. When results arrive, that route stays selected if it is among them. Route
 * clicks come straight from the drawing controller.
 */
package org.lorvalia.android.common.map.route

import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route

class RouteSelectionCoordinator(
    private val routeFetchingLayer: RouteFetchingLayer,
    private val routeSelectionLayer: RouteMapController
) {

    private var selectedRoute: Route? = null

    init {
        routeFetchingLayer.routeEvents()
            .ofType(RouteFetchEvent.Data::class.java)
            .subscribe(Consumer {
                val index = findRouteIndex(it.routes, selectedRoute)
                routeSelectionLayer.showRoutes(it.origin, it.destination, it.routes, index)
            })
    }

    fun attachToMap(mapView: ViewGroup) {
        routeSelectionLayer.attachMapView(mapView)
        routeFetchingLayer.attachToMap(mapView)
    }

    fun routeSelections(): Observable<Route> = routeSelectionLayer.routeClicks()

    fun requestRoute(origin: Address, destination: Address, route: Route?) {
        selectedRoute = route
        routeFetchingLayer.requestRoute(origin, destination)
    }

    fun clearRoute() = routeFetchingLayer.clearRoute()

    fun hideRoutes() = routeSelectionLayer.clearRoutes()

    fun detachFromMap() {
        routeFetchingLayer.detachFromMap()
        routeSelectionLayer.dispose()
    }

    // Position of the previously selected route, or the first route if it is not among the results.
    private fun findRouteIndex(routes: List<Route>, route: Route?): Int {
        // For example, routes [A, B, C] with B remembered give 1, while D or null give 0.
        return if (route == null || !routes.contains(route)) 0 else routes.indexOf(route)
    }
}
