/*
 * Fills one trip-feed card through TripFeedRoutes from the driver-side binder. It sets time, role
 * and route first. Then it shows either the first confirmed user with the passenger price, or a
 * summary of pending requests, offers or route matches with up to two avatars. Last, it picks the
 * action button from the trip status. The binder keeps no state between calls, so everything it
 * shows comes from the trip and matchCount arguments.
 */
package org.lorvalia.android.feed

import org.lorvalia.android.R
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripStatus

internal class DriverTripBinder {
    fun bindDriverTrip(view: TripFeedRoutes, trip: Trip, matchCount: Int) {
        view.setRole(trip.role)

        view.setTime(trip.time)

        // Null addresses fall back to these fixed English labels rather than string resources.
        val start = trip.origin.address ?: "Origin"
        val finish = trip.destination.address ?: "Destination"
        view.setRoute(start, finish)

        // Confirmation takes precedence: once any invitation is CONFIRMED, the request, offer and
        // match summary below is skipped entirely.
        val confirmedInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.CONFIRMED }
        if (confirmedInvitedUsers.isNotEmpty()) {
            // Only the first confirmed invitation in list order is shown, so the second confirmed
            // avatar is always hidden on this path.
            val invitation = confirmedInvitedUsers[0]
            view.showConfirmedName(invitation.user.firstName)

            view.showStatus(R.string.trip_confirmed_status)

            view.showMoney(R.string.trip_money_paying, trip.passengerPays)

            view.showFirstConfirmedAvatar(invitation.user.avatarUrl)

            view.hideSecondConfirmedAvatar()
            view.hideInvitations()
        } else {
            view.hideConfirmed()

            val requestedInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.REQUESTED }
            val offeredInvitedUsers = trip.invitations.filter { it.status == InvitationStatus.OFFERED }

            // The mix of statuses picks the texts. For example, 2 offered and 1 requested gives a
            // main count of 2 with the open-offers plural and a hint count of 1 with the
            // sent-requests plural. Only requests gives the waiting hint; only offers gives the
            // awaiting-your-response hint.
            if (requestedInvitedUsers.isNotEmpty() && offeredInvitedUsers.isNotEmpty()) {
                view.showInvitationCount(offeredInvitedUsers.size, R.plurals.trip_open_offers)
                view.showInvitationHintCount(requestedInvitedUsers.size, R.plurals.trip_sent_requests)
            } else if (requestedInvitedUsers.isNotEmpty() && offeredInvitedUsers.isEmpty()) {
                view.showInvitationCount(requestedInvitedUsers.size, R.plurals.trip_sent_requests)
                view.showInvitationHint(R.string.trip_waiting_for_response)
            } else if (requestedInvitedUsers.isEmpty() && offeredInvitedUsers.isNotEmpty()) {
                view.showInvitationCount(offeredInvitedUsers.size, R.plurals.trip_open_offers)
                view.showInvitationHint(R.string.trip_awaiting_your_response)
            } else if (matchCount > 0) {
                view.showInvitationCount(matchCount, R.plurals.trip_matches)
                view.showInvitationHint(R.string.trip_matches_on_your_route)
            } else if (confirmedInvitedUsers.isEmpty()) {
                view.showInvitationText(R.string.trip_no_drivers)
                view.showInvitationHint(R.string.trip_notify_when_available)
            } else {
                view.hideInvitations()
            }

            // Requested users come before offered ones. With 1 requested and 2 offered, the first
            // avatar is the requested user, the second is the first offered user, and the third
            // gets no avatar.
            val requestedAndOfferedInvitedUsers = requestedInvitedUsers + offeredInvitedUsers
            if (requestedAndOfferedInvitedUsers.isNotEmpty()) {
                view.showFirstInvitationAvatar(requestedAndOfferedInvitedUsers[0].user.avatarUrl)

                if (requestedAndOfferedInvitedUsers.size == 1) {
                    view.hideSecondInvitationAvatar()
                } else {
                    view.showSecondInvitationAvatar(requestedAndOfferedInvitedUsers[1].user.avatarUrl)
                }
            } else {
                // With no pending invitations, the avatar slot shows the match count on a white
                // car icon, or a grey car icon when there are no matches.
                if (matchCount > 0) {
                    view.showMatchCount(matchCount, R.drawable.ic_car_white_24dp)
                    view.hideSecondInvitationAvatar()
                } else {
                    view.showInvitationIcon(R.drawable.ic_car_grey_24dp)
                    view.hideSecondInvitationAvatar()
                }
            }
        }

        // UPCOMING shows its action only when someone is confirmed. STARTED and FINISHED always
        // show theirs, and any other status hides the button.
        when (trip.tripStatus) {
            TripStatus.UPCOMING -> if (confirmedInvitedUsers.isNotEmpty()) {
                view.showAction(R.string.action_say_see_you_soon)
            } else {
                view.hideAction()
            }
            TripStatus.STARTED -> view.showAction(R.string.action_pay_now)
            TripStatus.FINISHED -> view.showAction(R.string.action_rate_driver)
            else -> view.hideAction()
        }
    }
}
