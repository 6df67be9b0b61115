package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.b_2
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.common.extension.setOnSafeClickListener
import org.lorvalia.android.drive.book.InvitationAction.AcceptRequest
import org.lorvalia.android.drive.book.InvitationAction.CancelOffer
import org.lorvalia.android.drive.book.InvitationAction.OfferRide
import org.lorvalia.android.drive.book.TripAction.CancelTripAction
import org.lorvalia.android.drive.book.TripAction.EditTripAction
import org.lorvalia.android.drive.book.TripAction.OpenTripAction
import org.lorvalia.android.drive.book.TripAction.SelectTripAction
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

class ExpandedDriveCardViewHolder(view: View, adjustedLocationsService: GeocodeCache) :
        BaseExpandedDriveCardViewHolder(view, adjustedLocationsService) {

    /**
     * Button actions are bound first, then the title from the status, then the driver price.
     */
    override fun bindExpanded(wrapper: DriveDetailsWrapper.Content, subject: b_2<DriveDetailsEvent>) {
        bindActions(wrapper, subject)
        bindPassengerStatus(wrapper.trip)
        txtRoutePrice.text = wrapper.trip.driverGets.formatted
    }

    private fun bindPassengerStatus(trip: Trip) {
        // RECOMMENDED and OFFERED share one title. CONFIRMED uses the success colour and CANCELLED
        // uses warning. Any other status leaves the previous title in place.
        when (trip.status) {
            InvitationStatus.RECOMMENDED, InvitationStatus.OFFERED -> setTitle(R.string.expanded_profile_pax_passenger, R.color.system_black)
            InvitationStatus.REQUESTED -> setTitle(R.string.expanded_profile_pax_requested, R.color.system_black)
            InvitationStatus.CONFIRMED -> setTitle(R.string.expanded_profile_pax_confirmed, R.color.success)
            InvitationStatus.DECLINED -> setTitle(R.string.expanded_profile_pax_declined, R.color.system_black)
            InvitationStatus.CANCELLED -> setTitle(R.string.expanded_profile_pax_cancelled, R.color.warning)
            InvitationStatus.REVOKED -> setTitle(R.string.expanded_profile_pax_revoked, R.color.system_black)
            else -> {
            }
        }
    }

    /**
     * Each branch sets enabled state, visibility, text and listeners together, so a reused holder
     * carries nothing over. Any unlisted status keeps the buttons exactly as the last bind left
     * them.
     */
    private fun bindActions(content: DriveDetailsWrapper.Content, subject: b_2<DriveDetailsEvent>) {
        val trip = content.trip
        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                primaryButton.isEnabled = true
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.VISIBLE
                primaryButton.setText(R.string.action_offer_ride)
                primaryButton.setOnSafeClickListener {
                    subject.a_(OfferRide(trip, "ExpandedCard"))
                }
                // Dismiss emits SelectTripAction rather than a separate dismiss event.
                secondaryButton.setText(R.string.action_dismiss)
                secondaryButton.setOnSafeClickListener {
                    subject.a_(SelectTripAction(content.trip, "ExpandedCard"))
                }
            }
            InvitationStatus.OFFERED -> {
                // A disabled button also has its listener cleared, so no stale action from an
                // earlier bind can fire.
                primaryButton.isEnabled = false
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.VISIBLE
                primaryButton.setText(
                        itemView.context.buildCheckedText(R.string.action_disabled_offered, checkMarkerSize.toInt(), false))
                secondaryButton.setText(R.string.action_cancel_offer)
                primaryButton.setOnClickListener(null)
                secondaryButton.setOnSafeClickListener {
                    subject.a_(CancelOffer(trip, "ExpandedCard"))
                }
            }
            InvitationStatus.REQUESTED -> {
                primaryButton.isEnabled = true
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.VISIBLE
                primaryButton.setText(R.string.action_accept_request)
                // Decline emits OpenTripAction, not a decline event.
                secondaryButton.setText(R.string.action_decline)
                primaryButton.setOnSafeClickListener {
                    subject.a_(AcceptRequest(trip, "ExpandedCard"))
                }
                secondaryButton.setOnSafeClickListener {
                    subject.a_(OpenTripAction(trip, "ExpandedCard"))
                }
            }
            InvitationStatus.CONFIRMED -> {
                primaryButton.isEnabled = false
                primaryButton.visibility = View.VISIBLE
                secondaryButton.visibility = View.VISIBLE
                primaryButton.text = itemView.context.buildCheckedText(
                        R.string.action_disabled_confirmed, checkMarkerSize.toInt())
                secondaryButton.setText(R.string.action_cancel_pickup)
                primaryButton.setOnClickListener(null)
                secondaryButton.setOnSafeClickListener {
                    subject.a_(CancelTripAction(trip, "ExpandedCard"))
                }
            }
            // Final states offer only "got it", which emits EditTripAction.
            InvitationStatus.DECLINED, InvitationStatus.CANCELLED, InvitationStatus.REVOKED -> {
                primaryButton.isEnabled = true
                primaryButton.visibility = View.VISIBLE
                // INVISIBLE rather than GONE, so the primary button keeps its place in the layout.
                secondaryButton.visibility = View.INVISIBLE
                primaryButton.setText(R.string.action_got_it)
                primaryButton.setOnSafeClickListener {
                    subject.a_(EditTripAction(trip, "ExpandedCard"))
                }
            }
            else -> {
            }
        }
    }
}
