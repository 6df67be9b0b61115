/*
 * Keeps a keyed set of Google Map markers that are drawn through MapController.withMap, so that
 * each key the caller picks has at most one marker in the registry. Every add method runs inside
 * withMap. It first deletes whatever marker is stored under the same key, then builds a new one
 * from a drawable resource in addMarker. removeMarker and clear work through the same map and
 * registry, and clear also ends the click subscriptions that onMarkerClick set up.
 */
package org.lorvalia.android.drive.create

import android.content.Context
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.markerClicks
import org.lorvalia.android.common.extension.resourceToBitmap
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.drive.model.Coordinate

class MapMarkers(private val mapLayer: MapController, private val context: Context) {
    /**
     * Maps each caller key to its live marker, so adding again under the same key replaces the old
     * marker instead of stacking a second one.
     */
    private val markers = HashMap<String, Marker>()
    /**
     * Holds the click subscriptions made by onMarkerClick until clear disposes them.
     */
    private val disposables = CompositeDisposable()

    /**
     * The 0.5/0.5 anchor puts the centre of the round star icon on the coordinate.
     */
    fun addStarMarker(coordinate: Coordinate, key: String) = mapLayer.withMap {
        deleteMarker(key)
        addMarker(
            map = this,
            key = key,
            coordinate = coordinate,
            iconRes = R.drawable.ic_star_white_on_orange_circle_20dp,
            anchorU = 0.5.toFloat(),
            anchorV = 0.5.toFloat()
        )
    }

    fun addWaypointMarker(
        coordinate: Coordinate,
        key: String,
        data: Any? = null,
        rotation: Float = 0F
    ) = mapLayer.withMap {
        deleteMarker(key)
        addMarker(
            map = this,
            key = key,
            coordinate = coordinate,
            iconRes = R.drawable.pin_waypoint_16dp,
            anchorU = 0.5.toFloat(),
            anchorV = 0.5.toFloat(),
            rotation = rotation,
            data = data
        )
    }

    /**
     * The default anchorV of 1.0 with anchorU 0.5 puts the bottom-centre of the icon on the
     * coordinate, like a pin tip. Pass 0.5 to centre the icon instead.
     */
    fun addIconMarker(
        coordinate: Coordinate,
        iconRes: Int,
        key: String,
        anchorV: Float = 1.0F,
        data: Any? = null,
        rotation: Float = 0F
    ) = mapLayer.withMap {
        deleteMarker(key)
        addMarker(
            map = this,
            key = key,
            coordinate = coordinate,
            iconRes = iconRes,
            anchorU = 0.5F,
            anchorV = anchorV,
            rotation = rotation,
            data = data
        )
    }


    /**
     * remove() takes the marker off the map, and markers.remove drops the registry entry. For an
     * unknown key both steps do nothing.
     */
    private fun deleteMarker(key: String) {
        markers[key]?.remove()
        markers.remove(key)
    }

    fun removeMarker(key: String) = mapLayer.withMap {
        deleteMarker(key)
    }

    /**
     * Each call adds another subscription. Handlers from earlier calls stay active until clear, so
     * calling twice runs both bodies on every click.
     */
    fun onMarkerClick(body: (Marker) -> Unit) = mapLayer.withMap {
        disposables += markerClicks()
            .subscribe(body)
    }

    private fun addMarker(
        map: GoogleMap,
        key: String,
        coordinate: Coordinate,
        iconRes: Int,
        anchorU: Float = 0.5F,
        anchorV: Float = 1.0F,
        rotation: Float = 0F,
        data: Any? = null
    ) {
        val drawable = context.resourceToBitmap(iconRes)
        val icon = BitmapDescriptorFactory.fromBitmap(drawable)
        val marker = map.addMarker(
            MarkerOptions()
                .position(coordinate.toLatLng())
                .icon(icon)
                .anchor(anchorU, anchorV)
                .rotation(rotation)
        )
        // The tag carries the caller's data, so click handlers can read it back from the Marker
        // they receive.
        marker.tag = data
        markers[key] = marker
        // The bitmap is recycled once the marker has been added.
        drawable.recycle()
    }

    fun clear() {
        // Subscriptions are cleared outside withMap, while the markers are removed inside it.
        disposables.clear()
        mapLayer.withMap {
            markers.forEach { (_, marker) -> marker.remove() }
            markers.clear()
        }
    }
}
