/*
 * Draws a ride's markers on the map that MapLayer hands out. Each add waits on mapReady(), so
 * nothing appears before the map is laid out, and its subscription sits in pendingMarkers so
 * clear() can drop adds not yet drawn. markers holds every marker this layer has drawn, and
 * pickupMarkers the pickup subset of it. The tap streams filter the map's shared marker clicks
 * against these lists, so taps on other layers' markers are dropped.
 */
package org.lorvalia.android.common.map.markers

import android.content.Context
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.resourceToBitmap
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.route.RouteRenderer
import org.lorvalia.android.common.map.route.RouteStyles
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint

/** The places of a ride on the map: origins and destinations of the driver and the passengers. */
class DriveMarkersLayer(private val mapLayer: MapLayer, private val context: Context) {

    private val markers = mutableListOf<Marker>()

    private val pendingMarkers = CompositeDisposable()

    fun add(role: TripRole, coordinate: Coordinate, markerType: RouteRenderer.MarkerType = RouteRenderer.MarkerType.Origin) {
        // Destination always gets the destination pin whatever the role; Origin gets the car pin
        // for DAX and the passenger pin for every other role.
        val icon = when (markerType) {
            RouteRenderer.MarkerType.Destination -> R.drawable.pin_destination_green_20dp
            RouteRenderer.MarkerType.Origin -> if (role == TripRole.DAX) R.drawable.pin_car_green_20dp else R.drawable.pin_passenger_green_20dp
        }
        // The marker is added only once the map is ready; disposing pendingMarkers before then
        // means it is never drawn.
        pendingMarkers.add(mapLayer.mapReady().subscribe { map ->
            markers += map.addMarker(MarkerOptions()
                    .position(coordinate.toLatLng())
                    .icon(BitmapDescriptorFactory.fromBitmap(context.resourceToBitmap(icon)))
                    .anchor(0.5f, 0.5f))
        })
    }

    fun addDestination(role: TripRole, coordinate: Coordinate, markerType: RouteRenderer.MarkerType = RouteRenderer.MarkerType.Destination) =
            add(role, coordinate, markerType)

    /** The places of this layer's markers as the user taps them. */
    fun points(): Observable<Coordinate> = mapLayer.mapReady()
            .flatMapObservable { it.sharedMarkerClicks() }
            .filter { it in markers }
            .map { Coordinate(it.position.latitude, it.position.longitude) }

    fun clear() {
        // Disposed first so an add still waiting on the map can't draw a marker after the list is
        // emptied.
        pendingMarkers.clear()
        markers.forEach { it.remove() }
        markers.clear()
    }

    private val pickupMarkers = mutableListOf<Marker>()

    /**
     * A pickup point of the ride, green when picked, grey otherwise; it replaces the pickup marker
     * already at that place. The pins look the same on either route [style].
     */
    fun addPickupMarker(waypoint: TripWaypoint, selected: Boolean, style: RouteStyles.RouteRenderOptions) {
        val icon = if (selected) R.drawable.pin_passenger_green_20dp else R.drawable.pin_passenger_grey_20dp
        pendingMarkers.add(mapLayer.mapReady().subscribe { map ->
            val position = waypoint.address.coordinate.toLatLng()
            // filter copies the matches first, so removing from pickupMarkers inside forEach is
            // allowed. Calling twice for one place, first unselected then selected, leaves a
            // single green pin instead of a grey one under it.
            pickupMarkers.filter { it.position == position }.forEach { it.remove(); pickupMarkers -= it; markers -= it }
            val marker = map.addMarker(MarkerOptions()
                    .position(position)
                    .icon(BitmapDescriptorFactory.fromBitmap(context.resourceToBitmap(icon)))
                    .anchor(0.5f, 0.5f))
            pickupMarkers += marker
            markers += marker
        })
    }

    /** Taps on the pickup markers. */
    fun pickupClicks(): Observable<Marker> = mapLayer.mapReady()
            .flatMapObservable { it.sharedMarkerClicks() }
            .filter { it in pickupMarkers }
}
