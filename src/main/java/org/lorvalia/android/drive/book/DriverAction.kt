/*
 * Closed set of three events that each pass their trip and source tag unchanged to
 * DriveBookAction, so a PublishSubject of DriveDetailsEvent accepts them.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Trip

sealed class DriverAction(trip: Trip, source: String) : DriveBookAction(trip, source) {
    class OfferRide(trip: Trip, source: String) : DriverAction(trip, source)
    class CancelOffer(trip: Trip, source: String) : DriverAction(trip, source)
    class AcceptRequest(trip: Trip, source: String) : DriverAction(trip, source)
}
