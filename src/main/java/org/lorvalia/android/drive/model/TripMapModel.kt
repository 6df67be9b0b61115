/*
 * Describes a trip for map display; route may be null and startTime holds epoch milliseconds.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

data class TripMapModel(
        val startTime: Long,
        val role: TripRole,
        val route: Route?,
        val tripWaypoints: List<TripWaypoint>,
        val origin: Address,
        val destination: Address
) : Serializable
