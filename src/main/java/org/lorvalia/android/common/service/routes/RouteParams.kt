package org.lorvalia.android.common.service.routes

import org.lorvalia.android.drive.model.NullableTripMapModel

// The route to fetch for a trip on the map: none until both its ends are known.
fun NullableTripMapModel.toRoute(): FetchRouteParam? {
    val start = origin ?: return null
    val end = destination ?: return null
    return FetchRouteParam(start, end, RouteType.Waypoints(tripWaypoints))
}
