package org.lorvalia.android.common.service.routes

import java.io.Serializable

import org.lorvalia.android.drive.model.TripWaypoint

// How a route is asked for: through the given waypoints.
sealed class RouteType : Serializable {
    data class Waypoints(val waypoints: List<TripWaypoint>) : RouteType()
}
