/*
 * Wraps three GoogleMap callbacks (camera idle, polyline click and map click) as RxJava
 * Observables. Each public extension function hands off to a private factory. That factory
 * registers the map listener when the Observable is subscribed and sets it back to null on
 * disposal. The map holds one listener of each kind, so a newer subscription replaces an older
 * one's listener.
 */
package org.lorvalia.android.common.map

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import io.reactivex.Observable

fun GoogleMap.polylineClicks(): Observable<Polyline> = polylineClickEvents(this)

fun GoogleMap.cameraIdles(): Observable<LatLng> = cameraIdleEvents(this)

fun GoogleMap.mapClicks(): Observable<LatLng> = mapClickEvents(this)

private fun cameraIdleEvents(map: GoogleMap): Observable<LatLng> = Observable.create<LatLng> { emitter ->
    map.setOnCameraIdleListener {
        // The target is read when the camera settles, so each emission is the centre where the
        // camera came to rest.
        emitter.onNext(map.cameraPosition.target)
    }
    // Clearing the listener on disposal stops the map from pushing into a finished emitter.
    emitter.setCancellable { map.setOnCameraIdleListener(null) }
}

private fun polylineClickEvents(map: GoogleMap) = Observable.create<Polyline> { emitter ->
    map.setOnPolylineClickListener { polyline -> emitter.onNext(polyline) }
    emitter.setCancellable { map.setOnPolylineClickListener(null) }
}

private fun mapClickEvents(map: GoogleMap) = Observable.create<LatLng> { emitter ->
    map.setOnMapClickListener { emitter.onNext(it) }
    emitter.setCancellable { map.setOnMapClickListener(null) }
}
