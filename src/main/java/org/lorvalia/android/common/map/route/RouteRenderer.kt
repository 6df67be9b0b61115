package org.lorvalia.android.common.map.route

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import org.lorvalia.android.drive.model.Route

/** What the route layers draw besides the line. */
class RouteRenderer(private val context: Context, private val map: GoogleMap, private val zIndex: Int) {
    /** The kind of a ride's place: where it starts or where it ends. */
    enum class MarkerType {
        Origin,
        Destination
    }

    // One route line on the map at this renderer's zIndex.
    private var line: RouteAnimatedPolyline? = null

    /** Draws [route] in place of the line drawn before: the ride's own style, or a plain one beside it. */
    fun drawRoute(route: Route, style: RouteStyles.RouteRenderOptions) {
        line?.clear()
        val routeStyle = if (style == RouteStyles.RouteRenderOptions.Solid) RouteAnimatedPolyline.RouteStyle.AlternativeRouteStyle
        else RouteAnimatedPolyline.RouteStyle.PrimaryRouteStyle
        line = RouteAnimatedPolyline(context, map, zIndex, routeStyle).apply { show(route) }
    }

    fun clear() {
        line?.clear()
    }
}
