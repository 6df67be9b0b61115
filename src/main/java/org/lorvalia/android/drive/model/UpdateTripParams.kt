/*
 * Trip id, seat count and optional repeating days, applied when building an EditableTrip.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

import org.lorvalia.android.drive.routine.model.Day

data class UpdateTripParams(
		val tripId: String,
		val seats: Int,
		val repeatingDays: List<Day>?
) : Serializable
