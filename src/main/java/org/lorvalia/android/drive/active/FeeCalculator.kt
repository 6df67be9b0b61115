/*
 * Totals the driverGets amounts of a trip's confirmed invitations that pass a caller-supplied
 * predicate; calculateFee only delegates.
 */
package org.lorvalia.android.drive.active

import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.wallet.model.Money

object FeeCalculator {

fun calculateFee(trip: Trip, predicate: (Trip) -> Boolean): Money {
    return sumMatchingDriverGets(trip, predicate)
}

private fun sumMatchingDriverGets(trip: Trip, predicate: (Trip) -> Boolean): Money {
    val confirmedInvitations = trip.invitations.filter { it.status == InvitationStatus.CONFIRMED }

    val matchingTrips = confirmedInvitations.filter { predicate(it) }

    return if (matchingTrips.isNotEmpty()) {
        // Amounts are folded with Money's + operator, from the last match back to the first; a
        // single match is returned as it is.
        matchingTrips.map { it.driverGets }.reduceRight { money, acc -> money + acc }
    } else {
        // nothing matched: zero amount in the fee's currency
        trip.fee.copy(amountCents = 0)
    }
}
}
