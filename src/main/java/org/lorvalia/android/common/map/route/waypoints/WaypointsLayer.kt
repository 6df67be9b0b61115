package org.lorvalia.android.common.map.route.waypoints

import android.content.Context
import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.resourceToBitmap
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.markers.sharedMarkerClicks
import org.lorvalia.android.drive.model.Coordinate

/**
 * Points along a route on the map (stops, pickup points), as markers the user can tap. Markers are
 * kept by tag, so one group can be cleared and drawn again without touching the others.
 */
class WaypointsLayer(private val mapLayer: MapLayer, private val context: Context) {

    private val markers = mutableMapOf<String, MutableList<Marker>>()
    private val pendingMarkers = mutableMapOf<String, CompositeDisposable>()

    /** The stand-in map has no drawing order, so [zIndex] orders nothing here. */
    fun show(points: List<Coordinate>, zIndex: Float = 0f) {
        val icon = context.resourceToBitmap(R.drawable.pin_waypoint_16dp)
        points.forEach { show(it, icon, WAYPOINTS, zIndex) }
    }

    fun show(point: Coordinate, icon: Bitmap, tag: String, zIndex: Float = 0f, anchorV: Float = 0.5f) {
        pendingMarkers.getOrPut(tag) { CompositeDisposable() }.add(mapLayer.mapReady().subscribe { map ->
            markers.getOrPut(tag) { mutableListOf() } += map.addMarker(MarkerOptions()
                    .position(point.toLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(icon))
                    .anchor(0.5f, anchorV))
        })
    }

    /** The places of this layer's markers as the user taps them. */
    fun points(): Observable<Coordinate> = mapLayer.mapReady()
            .flatMapObservable { it.sharedMarkerClicks() }
            .filter { marker -> markers.values.any { marker in it } }
            .map { Coordinate(it.position.latitude, it.position.longitude) }

    fun clear(tag: String) {
        pendingMarkers.remove(tag)?.dispose()
        markers.remove(tag)?.forEach { it.remove() }
    }

    fun clear() {
        (markers.keys + pendingMarkers.keys).toList().forEach { clear(it) }
    }

    private companion object {
        const val WAYPOINTS = "WAYPOINTS"
    }
}
