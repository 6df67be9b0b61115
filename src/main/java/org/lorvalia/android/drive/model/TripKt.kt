/*
 * Derives editability and payment totals of a trip from its nested invitations, selected by their
 * status.
 */
@file:JvmName("TripKt")

package org.lorvalia.android.drive.model

import org.lorvalia.android.wallet.model.Money

fun Trip.isEditable(): Boolean {
    return invitations.isEmpty() && (tripStatus == TripStatus.SCHEDULED || tripStatus == TripStatus.UPCOMING)
}

fun Trip.getDriverGetsTotal(): Money? {
    // Sums driverGets of confirmed invitations, so 10 and 5 give 15, and returns null if none is
    // confirmed.
    val total = invitations.filter { invitation -> invitation.status == InvitationStatus.CONFIRMED }
               .takeIf(List<Trip>::isNotEmpty)?.map(Trip::driverGets)
               ?.reduceRight { money1, money2 -> money1 + money2 }
    return total
}

fun Trip.getPassengerPaysTotal(): Money? {
    // Uses only the first confirmed invitation's amount, and returns null if none is confirmed.
    val total = invitations.firstOrNull { invitation -> invitation.status == InvitationStatus.CONFIRMED }
               ?.passengerPays
    return total
}
