/*
 * Actions a trip feed item can emit, each carrying the trip it concerns, and usable wherever a
 * BookAction is accepted. Being sealed, a when over them can cover every case.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.drive.book.BookAction
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.TripFeedItemInvitation

sealed class TripFeedItemAction(val trip: TripFeedItem.Trip): BookAction() {
    class Click(trip: TripFeedItem.Trip) : TripFeedItemAction(trip)

    class MainButtonClick(trip: TripFeedItem.Trip) : TripFeedItemAction(trip)

    class CancelTrip(trip: TripFeedItem.Trip): TripFeedItemAction(trip)

    class EditTrip(trip: TripFeedItem.Trip): TripFeedItemAction(trip)

    class EditBuddies(trip: TripFeedItem.Trip) : TripFeedItemAction(trip)

    /**
     * Unlike CancelTrip, this also carries a boolean result.
     */
    class CancelTripConfirmed(trip: TripFeedItem.Trip, val confirmed: Boolean): TripFeedItemAction(trip)

    class ScheduleReturnTrip(trip: TripFeedItem.Trip): TripFeedItemAction(trip)

    class RepeatOnce(trip: TripFeedItem.Trip): TripFeedItemAction(trip)

    class ShareTripClicked(trip: TripFeedItem.Trip) : TripFeedItemAction(trip)

    /**
     * The owner's trip becomes trip, and invitation names which pickup is meant.
     */
    class CancelPickup(ownTrip: TripFeedItem.Trip, val invitation: TripFeedItemInvitation) : TripFeedItemAction(ownTrip)

    class CancelPickupConfirmed(ownTrip: TripFeedItem.Trip, val invitation: TripFeedItemInvitation) : TripFeedItemAction(ownTrip)
}
