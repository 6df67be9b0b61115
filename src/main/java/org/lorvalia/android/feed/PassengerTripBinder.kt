/*
 * Fills one trip-feed card through TripFeedRoutes from the passenger-side binder. It sets time,
 * role and route, then a confirmed section with a passenger count, a saving amount and up to two
 * avatars. It then adds an invitation summary of requests, offers or matches and an action button
 * for the trip status. Unlike the driver binder, the invitation section is evaluated even when
 * passengers are confirmed, so both sections can be visible together. Nothing is kept between
 * calls.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.R
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.drive.model.getDriverGetsTotal

internal class PassengerTripBinder {
    fun bindPassengerTrip(view: TripFeedRoutes, trip: Trip, matchCount: Int) {
        view.setRole(trip.role)

        view.setTime(trip.time)

        // Null addresses fall back to fixed English labels.
        val start = trip.origin.address ?: "Origin"
        val finish = trip.destination.address ?: "Destination"
        view.setRoute(start, finish)

        val confirmedInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.CONFIRMED }
        if (confirmedInvitedUsers.isNotEmpty()) {
            // The count is the number of CONFIRMED invitations, formatted with the passengers
            // plural.
            view.showConfirmedCount(confirmedInvitedUsers.size, R.plurals.trip_passengers)

            view.showStatus(R.string.trip_confirmed_status)

            // The money line is shown only when getDriverGetsTotal returns non-null; on null, no
            // showMoney call is made.
            val drivingMoneyInfo = trip.getDriverGetsTotal()
            if (drivingMoneyInfo != null) {
                view.showMoney(R.string.trip_money_saving, drivingMoneyInfo)
            }

            // The first two confirmed invitations in list order get avatars. With 3 confirmed, the
            // first and second are shown and the third is not.
            view.showFirstConfirmedAvatar(confirmedInvitedUsers[0].user.avatarUrl)
            if (confirmedInvitedUsers.size == 1) {
                view.hideSecondConfirmedAvatar()
            } else {
                view.showSecondConfirmedAvatar(confirmedInvitedUsers[1].user.avatarUrl)
            }
        } else {
            view.hideConfirmed()
        }

        val requestedInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.REQUESTED }
        val offeredInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.OFFERED }

        // Counts are mirrored against the driver binder: requests are the main count and offers
        // the hint count. For example, 1 request and 3 offers shows 1 open request with a hint of
        // 3 sent offers.
        if (requestedInvitedUsers.isNotEmpty() && offeredInvitedUsers.isNotEmpty()) {
            view.showInvitationCount(requestedInvitedUsers.size, R.plurals.trip_open_requests)
            view.showInvitationHintCount(offeredInvitedUsers.size, R.plurals.trip_sent_offers)
        } else if (requestedInvitedUsers.isNotEmpty() && offeredInvitedUsers.isEmpty()) {
            view.showInvitationCount(requestedInvitedUsers.size, R.plurals.trip_open_requests)
            view.showInvitationHint(R.string.trip_awaiting_your_response)
        } else if (requestedInvitedUsers.isEmpty() && offeredInvitedUsers.isNotEmpty()) {
            view.showInvitationCount(offeredInvitedUsers.size, R.plurals.trip_sent_offers)
            view.showInvitationHint(R.string.trip_waiting_for_response)
        } else if (matchCount > 0) {
            view.showInvitationCount(matchCount, R.plurals.trip_matches)
            view.showInvitationHint(R.string.trip_matches_on_your_route)
        } else if (confirmedInvitedUsers.isEmpty()) {
            view.showInvitationText(R.string.trip_no_passengers)
            view.showInvitationHint(R.string.trip_notify_when_available)
        } else {
            view.hideInvitations()
        }

        // Requested users come before offered ones, so at most the first two of this combined list
        // get avatars.
        val requestedAndOfferedInvitedUsers = requestedInvitedUsers + offeredInvitedUsers
        if (requestedAndOfferedInvitedUsers.isNotEmpty()) {
            view.showFirstInvitationAvatar(requestedAndOfferedInvitedUsers[0].user.avatarUrl)

            if (requestedAndOfferedInvitedUsers.size == 1) {
                view.hideSecondInvitationAvatar()
            } else {
                view.showSecondInvitationAvatar(requestedAndOfferedInvitedUsers[1].user.avatarUrl)
            }
        } else {
            // With nothing pending, the avatar slot shows the match count on the white passenger
            // icon, or the grey icon when there are no matches.
            if (matchCount > 0) {
                view.showMatchCount(matchCount, R.drawable.ic_passenger_white_24dp)
                view.hideSecondInvitationAvatar()
            } else {
                view.showInvitationIcon(R.drawable.ic_passenger_grey_24dp)
                view.hideSecondInvitationAvatar()
            }
        }

        // Each of the three known statuses always shows its action, independent of confirmations;
        // any other status hides the button.
        when (trip.tripStatus) {
            TripStatus.UPCOMING -> view.showAction(R.string.action_start_ride)
            TripStatus.STARTED -> view.showAction(R.string.action_finish_and_rate)
            TripStatus.FINISHED -> view.showAction(R.string.action_rate_passengers)
            else -> view.hideAction()
        }
    }
}
