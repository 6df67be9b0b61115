/*
 * Wraps a RouteMapView so callers can attach the route card to a map, request or cancel routes,
 * and observe fetch events. fetch stores its FetchRouteParam before requesting. results turns each
 * routes-arrived event into a RouteFetchResult for the param stored at that moment, copying the
 * param's waypoints onto every route. fetch must run before results emits anything, because the
 * stored param is read unchecked and throws while still null.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import android.view.ViewGroup
import io.reactivex.Observable
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.service.routes.FetchRouteParam
import org.lorvalia.android.common.service.routes.RouteType
import org.lorvalia.android.drive.model.Address

class RouteFetchingLayer(
    context: Context,
    presenter: RouteFetchingPresenter,
    mapLayer: MapController
) {

    private val routeMapView = RouteMapView(context, presenter, mapLayer)

    fun attachToMap(mapView: ViewGroup) {
        routeMapView.attachToMap(mapView)
    }

    fun requestRoute(origin: Address, destination: Address) = routeMapView.requestRoute(origin, destination)

    fun clearRoute() = routeMapView.clearRoute()

    fun routeEvents(): Observable<RouteFetchEvent> = routeMapView.observeRouteEvents()

    fun detachFromMap() {
        routeMapView.detachFromMap()
    }

    private var param: FetchRouteParam? = null

    /** Fetches the routes between the param's ends; each result's routes carry the param's stops. */
    fun fetch(param: FetchRouteParam) {
        this.param = param
        requestRoute(param.origin, param.destination)
    }

    fun results(): Observable<RouteFetchingState> = routeEvents().ofType(RouteFetchEvent.Data::class.java).map { data ->
        val param = param!!
        // Route types other than waypoints give an empty stop list, so their routes then carry no
        // trip waypoints.
        val stops = (param.routeType as? RouteType.Waypoints)?.waypoints.orEmpty()
        RouteFetchingState.RouteFetchResult(param, data.routes.map { it.copy(tripWaypoints = stops) })
    }
}
