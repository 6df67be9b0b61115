/*
 * Google Maps helpers convert between LatLng, Location and Coordinate, expose marker clicks as an
 * Observable, and move the camera to fit a list of points. zoomToWaypoints goes through boundsOf,
 * which hands the list to getLatLngBounds.
 */
package org.lorvalia.android.common.extension

import android.location.Location
import android.location.LocationManager
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import io.reactivex.Observable
import org.lorvalia.android.drive.model.Coordinate

fun LatLng.toLocation(): Location = Location(LocationManager.GPS_PROVIDER).apply {
    latitude = this@toLocation.latitude
    longitude = this@toLocation.longitude
}

fun GoogleMap.markerClicks(): Observable<Marker> = Observable.create<Marker> { emitter ->
    setOnMarkerClickListener(MarkerClickForwarder(emitter))
    emitter.setCancellable {
        // Disposing clears the map's marker click listener, whoever set it.
        setOnMarkerClickListener(null)
    }
}

fun GoogleMap.zoomToWaypoints(waypoints: List<LatLng>, padding: Int) {
    val bounds = waypoints.boundsOf()
    // newLatLngBounds with padding needs the map to be laid out already; calling it before layout
    // throws.
    val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding)
    moveCamera(cameraUpdate)
}

fun List<LatLng>.boundsOf(): LatLngBounds {
    return getLatLngBounds(this)
}

fun getLatLngBounds(array: List<LatLng>): LatLngBounds {
    val builder = LatLngBounds.builder()
    for (latLng in array) {
        builder.include(latLng)
    }
    // build() throws IllegalStateException for an empty list, since no point was included.
    return builder.build()
}

fun Location.toLocationData(): Coordinate = Coordinate(latitude, longitude)
