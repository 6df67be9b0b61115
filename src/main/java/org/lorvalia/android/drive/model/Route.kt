package org.lorvalia.android.drive.model

import java.io.Serializable

/**
 * The order of points is kept, and an empty list is allowed. tripWaypoints are the stops the
 * route was fetched through (none for a route between two places only).
 */
data class Route(val points: List<Coordinate>, val tripWaypoints: List<TripWaypoint> = emptyList()) : Serializable
