/*
 * Route commands a view feeds its presenter: fetch between two points, cancel the running fetch,
 * or retry.
 */
package org.lorvalia.android.common.map.route

import com.google.android.gms.maps.model.LatLng
import org.lorvalia.android.drive.book.DriveDetailsEvent

sealed class RouteAction : DriveDetailsEvent() {
    data class Fetch(val origin: LatLng, val destination: LatLng) : RouteAction()
    object CancelRoute : RouteAction()
    object RetryRoute : RouteAction()
}
