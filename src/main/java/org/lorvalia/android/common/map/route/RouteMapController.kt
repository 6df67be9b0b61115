/*
 * Shows route choices on a map: up to three alternative routes animate in with staggered starts
 * beneath a highlighted selected route, and the camera fits all route points plus origin and
 * destination. attachMapView builds the four RouteAnimatedPolyline layers and subscribes to
 * polyline clicks and padding changes. Until it has run, the layer fields are null and the drawing
 * calls on them do nothing. Selecting a route, by index in showRoutes or by clicking a polyline,
 * pushes it to routeClicks subscribers and redraws the selected layer. routePoints decides where
 * the camera goes.
 */
package org.lorvalia.android.common.map.route

import android.content.Context
import android.view.ViewGroup
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.zoomToWaypoints
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.drive.model.Route

class RouteMapController(private val context: Context, private val mapLayer: MapController) {
    private val routePadding: Float by lazy {
        context.resources.getDimension(R.dimen.drive_create_route_markers_padding)
    }
    private var mapView: ViewGroup? = null
    private var selectedRouteLayer: RouteAnimatedPolyline? = null
    private var firstRouteLayer: RouteAnimatedPolyline? = null
    private var secondRouteLayer: RouteAnimatedPolyline? = null
    private var thirdRouteLayer: RouteAnimatedPolyline? = null
    /**
     * Emits every selection, both those made by showRoutes and clicks, before the selected line is
     * drawn.
     */
    private val routeClickSubject: PublishSubject<Route> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * Replaced in showRoutes and emptied in clearRoutes. An empty list stops animateBounds from
     * moving the camera.
     */
    private var routePoints: MutableList<LatLng> = mutableListOf()

    /**
     * Rebuilds a Route from the clicked line's points, so the selection carries the line's
     * geometry rather than the Route object that was drawn.
     */
    private object PolylineRouteMapper : Function<Polyline, Route> {
        override fun apply(t: Polyline): Route {
            val points = t.points.map { it.toCoordinate() }
            return Route(points)
        }
    }

    private fun animateBounds() {
        mapLayer.withMap {
            if (routePoints.isNotEmpty()) {
                zoomToWaypoints(routePoints, routePadding.toInt())
            }
        }
    }

    fun attachMapView(mapView: ViewGroup) {
        this.mapView = mapView

        // Clicked lines are redrawn on the selected layer without animation.
        disposables.add(
            mapLayer.observePolylines()
                    .map(PolylineRouteMapper)
                    .subscribe { selectRoute(it, false) }
        )

        // Refits the camera when map padding changes, so the routes stay in view.
        disposables.add(mapLayer.observePadding().subscribe { animateBounds() })

        mapLayer.withMap {
            // The highest z-index, so the selected route covers the alternatives, which sit at 3,
            // 2 and 1 in list order.
            selectedRouteLayer = RouteAnimatedPolyline(context, this,
                    baseZIndex = 4,
                    style = RouteAnimatedPolyline.RouteStyle.PrimaryRouteStyle,
                    geodesic = false)

            firstRouteLayer = RouteAnimatedPolyline(context, this, 3, RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle)
            secondRouteLayer = RouteAnimatedPolyline(context, this, 2, RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle)
            thirdRouteLayer = RouteAnimatedPolyline(context, this, 1, RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle)
        }
    }

    fun showRoutes(origin: LatLng, destination: LatLng,
                   routes: List<Route>, selectedIndex: Int) {
        mapLayer.withMap {
            // Includes origin and destination, so the camera frames the endpoints even if a route
            // starts or ends away from them.
            routePoints = routes.flatMap(Route::points)
                    .map { it.toLatLng() }
                    .toMutableList()
                    .apply {
                        add(origin)
                        add(destination)
                    }

            if (routes.isNotEmpty()) {
                animateBounds()
                // Delays of 0, 300 and 600 ms make the alternatives appear one after another.
                firstRouteLayer?.animateRoute(routes[0])
            }

            if (routes.size > 1) {
                secondRouteLayer?.animateRoute(routes[1], 300)
            }

            if (routes.size > 2) {
                thirdRouteLayer?.animateRoute(routes[2], 600)
            }

            // A negative or too large index selects nothing.
            if (selectedIndex >= 0 && routes.size > selectedIndex) {
                selectRoute(routes[selectedIndex], true)
            }
        }
    }

    private fun selectRoute(route: Route, animate: Boolean) {
        routeClickSubject.onNext(route)
        mapLayer.withMap {
            if (animate) {
                selectedRouteLayer?.animateRoute(route)
            } else {
                selectedRouteLayer?.show(route)
            }
        }
    }

    fun routeClicks(): Observable<Route> = routeClickSubject

    fun clearRoutes() {
        firstRouteLayer?.clear()
        secondRouteLayer?.clear()
        thirdRouteLayer?.clear()
        selectedRouteLayer?.clear()
        // Emptying the list means later padding changes no longer move the camera.
        routePoints.clear()
    }

    fun dispose() {
        // clear disposes the subscriptions but keeps the container usable, so attachMapView can
        // subscribe again.
        disposables.clear()
    }
}
