/*
 * Closed set of rows for a route list: a title with stop count and role, an add button, origin,
 * destination, and each waypoint with a loading flag and id.
 */
package org.lorvalia.android.drive.model

import java.util.Date

sealed class RouteItem {
    data class RouteTitle(val stopsCount: Int, val role: TripRole) : RouteItem()
    object AddButtonRouteItem : RouteItem()
    data class OriginRouteItem(val address: Address, val startTime: Date) : RouteItem()
    data class DestinationRouteItem(val address: Address) : RouteItem()
    data class TripWaypointRouteItem(val tripWaypoint: TripWaypoint, val isLoading: Boolean, val id: String) : RouteItem()
}
