/*
 * Describes one repeating trip that RoutineTripService fetches, creates, updates and deletes.
 */
package org.lorvalia.android.drive.routine.model

import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import java.io.Serializable
import java.util.Date

/**
 * RoutineTripService uses !! on origin, destination and route when creating or updating, and on id
 * when updating or deleting.
 */
data class RoutineTrip(
        val id: String?,
        val active: Boolean,
        val days: List<Day>,
        val startDate: Date,
        val endDate: Date?,
        val origin: Address?,
        val destination: Address?,
        val role: TripRole,
        val time: Date,
        val route: Route?) : Serializable
