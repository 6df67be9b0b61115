/*
 * Defines the per-trip actions a feed card can raise, each carrying its Trip. As DriveDetailsEvent
 * subtypes, they travel on the view's actions stream, and TripFeedPresenter picks them out with
 * ofType.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.book.DriveDetailsEvent
import org.lorvalia.android.drive.model.Trip

sealed class TripFeedAction(val trip: Trip) : DriveDetailsEvent() {
    /**
     * The presenter answers this one by asking to confirm cancellation.
     */
    class TripRoleAction(trip: Trip) : TripFeedAction(trip)

    class CancelTripAction(trip: Trip) : TripFeedAction(trip)

    class TripDetailsAction(trip: Trip) : TripFeedAction(trip)

    class TripMessageAction(trip: Trip) : TripFeedAction(trip)

    class TripShareAction(trip: Trip) : TripFeedAction(trip)

    class TripStatusAction(trip: Trip) : TripFeedAction(trip)

    class RepeatTripAction(trip: Trip) : TripFeedAction(trip)

    class RebookTripAction(trip: Trip) : TripFeedAction(trip)
}
