package org.lorvalia.android.drive.service

import java.util.Date
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.TripWaypoint

/**
 * The pickup times the user chose for a ride's stops, kept by the stop's address while the stops
 * are edited, so that a stop keeps its time when a new route is picked.
 */
class PreferredPickupTimesService {

    private val times = mutableMapOf<Address, Date>()

    fun setPickupTime(address: Address, time: Date) {
        times[address] = time
    }

    fun getPickupTime(address: Address): Date? = times[address]

    fun removePickupTime(address: Address) {
        times.remove(address)
    }

    /** Each waypoint with a chosen time gets it, marked as chosen; the others stay as they are. */
    fun applyPickupTimes(waypoints: List<TripWaypoint>): List<TripWaypoint> =
        waypoints.map { waypoint -> times[waypoint.address]?.let { waypoint.copy(time = it, isTimeCustomised = true) } ?: waypoint }

    fun clear() {
        times.clear()
    }
}
