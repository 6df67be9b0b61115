/*
 * Serializable record of a trip's role, start time, route, waypoints and endpoints, where every
 * field except role and the waypoint list may be null.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

data class NullableTripMapModel constructor(val role: TripRole,
                                            val startTime: Long?,
                                            val route: Route?,
                                            val tripWaypoints: List<TripWaypoint>,
                                            val origin: Address?,
                                            val destination: Address?) : Serializable
