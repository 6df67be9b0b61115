package org.lorvalia.android.drive.stops

import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.TripWaypoint

/** The waypoint standing for [address] among [waypoints]: the one at that address, else the nearest. */
fun findCorrespondingWaypoint(waypoints: List<TripWaypoint>, address: Address): TripWaypoint =
    waypoints.firstOrNull { it.address == address } ?: waypoints.minBy { it.address.coordinate.distanceTo(address) }

private fun org.lorvalia.android.drive.model.Coordinate.distanceTo(address: Address): Double {
    val lat = latitude - address.coordinate.latitude
    val lng = longitude - address.coordinate.longitude
    return lat * lat + lng * lng
}
