/*
 * Builds the list of other trips to show: it drops the current trip, keeps confirmed, requested
 * and offered ones, and orders them by status.
 */
package org.lorvalia.android.drive.book

import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

class TripListFilter {

    fun filterTrips(receivedItems: List<Trip>, currentTrip: Trip): List<Trip> =
            receivedItems.filter { (id) -> id != currentTrip.id }
                    .filter { it.status == InvitationStatus.CONFIRMED || it.status == InvitationStatus.REQUESTED || it.status == InvitationStatus.OFFERED }
                    .sortedWith(StatusComparator<Trip>())

    class StatusComparator<T> : Comparator<T> {
        // Orders by the natural ordering of status through compareValues. sortedWith is stable, so
        // trips with equal status keep their input order.
        override fun compare(o: T, o1: T): Int {
            val firstTrip = o as Trip
            val secondTrip = o1 as Trip
            return compareValues(firstTrip.status, secondTrip.status)
        }
    }
}
