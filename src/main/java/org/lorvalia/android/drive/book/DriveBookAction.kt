/*
 * Groups trip events that also record a source string naming where they were raised. Every
 * subtype, including those in SourcedTripAction, passes both values through the shared
 * constructor, so a handler can read trip and source without checking the concrete case.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissMatchRequest
import org.lorvalia.android.drive.model.Trip

sealed class DriveBookAction(
        val trip: Trip,
        val source: String) : DriveDetailsEvent() {

    class OpenTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class CancelTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class EditTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class AcceptTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class ClaimTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class ShareTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class DeleteTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    /**
     * The one case here with an extra field: the dismissal request to act on.
     */
    class DismissMatchAction(trip: Trip, val request: DismissMatchRequest, source: String) : DriveBookAction(trip, source)

    class ShowOnMapAction(trip: Trip, source: String) : DriveBookAction(trip, source)

    class SelectTripAction(trip: Trip, source: String) : DriveBookAction(trip, source)
}
