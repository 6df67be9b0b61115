package org.lorvalia.android.common.map.markers

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import io.reactivex.Observable
import org.lorvalia.android.common.extension.markerClicks
import java.lang.ref.WeakReference
import java.util.WeakHashMap

private val clicks = WeakHashMap<GoogleMap, Observable<Marker>>()

/**
 * The map's marker clicks, one stream shared by all layers that draw markers on it: a map holds a
 * single click listener, so each layer subscribing its own would replace the others'.
 */
fun GoogleMap.sharedMarkerClicks(): Observable<Marker> =
    synchronized(clicks) {
        clicks.getOrPut(this) {
            val map = WeakReference(this)
            Observable.defer<Marker> { map.get()?.markerClicks() ?: Observable.empty() }.share()
        }
    }
