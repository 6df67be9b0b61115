/*
 * Extension helpers derive checks from a trip's tripStatus and invitations, map a Trip into a
 * DriveOverviewTripState, and total confirmed prices. Trip and TripFeedItem.Trip get parallel
 * copies of the same rules, so a change to one rule must be made in both places. A confirmed
 * driver invitation is one with CONFIRMED status and the DAX role.
 */
package org.lorvalia.android.drive.model

import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.payment.model.Money

/**
 * Only SCHEDULED and UPCOMING count as editable; every other status gives false.
 */
fun TripFeedItem.Trip.isEditable(): Boolean {
    return tripStatus == TripStatus.SCHEDULED || tripStatus == TripStatus.UPCOMING
}

/**
 * With no confirmed DAX invitation, or a null price, the comparison is null == 0, which is false,
 * so the trip is not free.
 */
fun TripFeedItem.Trip.isFree(): Boolean {
    return getConfirmedDriverInvitation()?.grossPrice?.amountCents == 0
}

fun TripFeedItem.Trip.isRepeating(): Boolean {
    // A null pattern and an empty pattern both mean not repeating.
    return repeatPattern?.isNotEmpty() ?: false
}

fun TripFeedItem.Trip.getHasConfirmedDriverInvitation(): Boolean {
    return invitations.any { it.status == InvitationStatus.CONFIRMED && it.role == TripRole.DAX }
}

fun TripFeedItem.Trip.getHasConfirmedInvitation(): Boolean {
    return invitations.any { it.status == InvitationStatus.CONFIRMED }
}

fun TripFeedItem.Trip.getConfirmedDriverInvitation(): TripFeedItemInvitation? {
    return invitations.find { it.status == InvitationStatus.CONFIRMED && it.role == TripRole.DAX }
}

fun Trip.isEditable(): Boolean {
    return tripStatus == TripStatus.SCHEDULED || tripStatus == TripStatus.UPCOMING
}

fun Trip.getToTripState(): DriveOverviewTripState {
    val driveModel = this
    // Origin and destination are split into address and coordinate, and a null repeatPattern
    // becomes an empty list with isRegularTrip false.
    return DriveOverviewTripState(
            role = driveModel.role,
            tripVisibility = driveModel.tripVisibility,
            origin = driveModel.origin.address,
            originCoordinate = driveModel.origin.coordinate,
            destination = driveModel.destination.address,
            destinationCoordinate = driveModel.destination.coordinate,
            vehicle = driveModel.vehicle,
            route = driveModel.route,
            time = driveModel.time.time,
            isRegularTrip = driveModel.repeatPattern?.isNotEmpty() ?: false,
            repeatPattern = driveModel.repeatPattern ?: emptyList(),
            seats = driveModel.seats,
            fare = driveModel.fare,
            tripWaypoints = driveModel.tripWaypoints,
            limit = driveModel.limit)
}

fun Trip.isFree(): Boolean {
    return getConfirmedDriverInvitation()?.grossPrice?.amountCents == 0
}

/**
 * Needs FINISHED and at least one confirmed invitation of any role.
 */
fun Trip.isRateable(): Boolean {
    return when (tripStatus) {
        TripStatus.FINISHED -> invitations.any { it.status == InvitationStatus.CONFIRMED }
        else -> false
    }
}

fun Trip.getHasConfirmedDriverInvitation(): Boolean {
    return invitations.any { it.status == InvitationStatus.CONFIRMED && it.role == TripRole.DAX }
}

fun Trip.getHasConfirmedInvitation(): Boolean {
    return invitations.any { it.status == InvitationStatus.CONFIRMED }
}

fun Trip.getConfirmedDriverInvitation(): Trip? {
    return invitations.find { it.status == InvitationStatus.CONFIRMED && it.role == TripRole.DAX }
}

fun Trip.getConfirmedInvitations(): List<Trip> {
    return invitations.filter { it.status == InvitationStatus.CONFIRMED }
}

/**
 * Only a DAX-role trip can be fully booked; 3 occupied of 3 seats gives true.
 */
val Trip.isFullyBooked get() = role == TripRole.DAX && occupiedSeats >= seats

val TripFeedItem.Trip.isFullyBooked get() = role == TripRole.DAX && occupiedSeats >= seats

val TripFeedItem.Trip.grossTotal: Money?
    get() {
        val confimedInvitations = invitations.filter { it.status == InvitationStatus.CONFIRMED }
        // reduceRight throws on an empty list, hence the null branch; prices a, b, c sum as a + (b
        // + c).
        return if (confimedInvitations.isNotEmpty()) {
            confimedInvitations
                    .map { it.grossPrice }
                    .reduceRight { m1, m2 -> m1 + m2 }
        } else {
            null
        }
    }
