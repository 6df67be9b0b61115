/*
 * Turns a TripMapModel into editable or nullable forms, copying map fields as they are and taking
 * id, seats and repeating days from UpdateTripParams.
 */
package org.lorvalia.android.drive.model

import java.util.Date

import org.lorvalia.android.drive.edit.EditableTrip

/**
 * Date(startTime) reads epoch milliseconds, so a startTime of 0 gives the epoch start.
 */
fun TripMapModel.toEditableTrip(updateTripParams: UpdateTripParams): EditableTrip =
		EditableTrip(
				id = updateTripParams.tripId,
				origin = origin,
				destination = destination,
				time = Date(startTime),
				role = role,
				route = route,
				seats = updateTripParams.seats,
				tripWaypoints = tripWaypoints,
				repeatingDays = updateTripParams.repeatingDays
		)

/**
 * Being a property getter, each access builds a new NullableTripMapModel.
 */
val TripMapModel.toProgressiveTripMapModel: NullableTripMapModel
	get() = NullableTripMapModel(
			role = role,
			route = route,
			origin = origin,
			destination = destination,
			startTime = startTime,
			tripWaypoints = tripWaypoints
	)
