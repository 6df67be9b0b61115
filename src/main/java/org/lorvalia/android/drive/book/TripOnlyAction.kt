/*
 * An event that carries only a trip, with no source; open is its one case.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.Trip

sealed class TripOnlyAction(
        val trip: Trip) : DriveDetailsEvent() {

    class TripOnlyOpenAction(trip: Trip) : TripOnlyAction(trip)
}
