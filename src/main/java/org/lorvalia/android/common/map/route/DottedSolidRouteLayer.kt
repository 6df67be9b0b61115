package org.lorvalia.android.common.map.route

import android.content.Context
import android.support.v4.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.drive.model.Route

/**
 * A way off the ride's route (the passenger's walk to the pickup point): a narrow line over a wide
 * pale one. It draws only while attached to a map layer that holds its map.
 */
class DottedSolidRouteLayer(private val context: Context, map: GoogleMap) : RouteMapLayer(context, map) {

    private var mapLayer: MapLayer? = null
    private val lines = mutableListOf<Polyline>()

    fun attachTo(mapLayer: MapLayer) {
        this.mapLayer = mapLayer
    }

    fun render(route: Route) {
        if (mapLayer?.rootView() == null) return
        val points = route.points.map { it.toLatLng() }
        val width = context.resources.getDimension(R.dimen.drive_details_map_route_width)
        lines += map.addPolyline(PolylineOptions().addAll(points).geodesic(true)
                .color(ContextCompat.getColor(context, R.color.grey)).width(width * 2).zIndex(0.5f))
        lines += map.addPolyline(PolylineOptions().addAll(points).geodesic(true)
                .color(ContextCompat.getColor(context, R.color.route_alternative)).width(width).zIndex(1f))
    }

    fun clear() {
        lines.forEach { it.remove() }
        lines.clear()
    }
}
