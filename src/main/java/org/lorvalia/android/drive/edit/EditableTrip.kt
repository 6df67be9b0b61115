/*
 * Holds the editable fields of one trip as an immutable value that is Serializable, so it can be
 * carried in a Bundle or Intent.
 */
package org.lorvalia.android.drive.edit

import java.io.Serializable
import java.util.Date
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripVisibility
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.routine.model.Day

/**
 * Only id, endpoints, time and role are required; the rest default to null, apart from totalDelay,
 * which defaults to 0.
 */
data class EditableTrip(
    val id: String,
    val origin: Address,
    val destination: Address,
    val time: Date,
    val role: TripRole,
    val tripVisibility: TripVisibility? = null,
    val totalDelay: Int = 0,
    val route: Route? = null,
    val repeatingDays: List<Day>? = null,
    val tripWaypoints: List<TripWaypoint>? = null,
    val seats: Int? = null,
    val fareInCents: Int? = null,
    val limitInCents: Int? = null
) : Serializable
