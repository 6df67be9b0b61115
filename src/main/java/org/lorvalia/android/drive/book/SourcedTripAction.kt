/*
 * Places the confirm, reject and request responses under DriveBookAction, so they carry trip and
 * source and match as either type.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Trip

sealed class SourcedTripAction(trip: Trip, _source: String) : DriveBookAction(trip, _source) {

    class ConfirmTripAction(trip: Trip, source: String) : SourcedTripAction(trip, source)

    class RejectTripAction(trip: Trip, source: String) : SourcedTripAction(trip, source)

    class RequestTripAction(trip: Trip, source: String) : SourcedTripAction(trip, source)
}
