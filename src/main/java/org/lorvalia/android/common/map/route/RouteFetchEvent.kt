/*
 * Events on a route fetch: the request began, or routes arrived along with the ends they join.
 */
package org.lorvalia.android.common.map.route

import com.google.android.gms.maps.model.LatLng
import org.lorvalia.android.drive.model.Route

sealed class RouteFetchEvent {
    object FetchStarted : RouteFetchEvent()
    data class Data(val origin: LatLng, val destination: LatLng, val routes: List<Route>) : RouteFetchEvent()
}
