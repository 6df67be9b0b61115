/*
 * Driver-side version of the expanded trip card. bindExpanded sets up the two action buttons, a
 * coloured passenger-status title and the driverGets price from a DriveDetailsWrapper.Content.
 * Both helpers switch on trip.status. Every button click pushes a DriverAction or DriveBookAction
 * tagged "ExpandedCard" onto the subject the caller supplies. The button views, setTitle and
 * checkMarkerSize come from ExpandedDriveCardViewHolder2.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.common.extension.setOnSafeClickListener
import org.lorvalia.android.drive.book.DriverAction.AcceptRequest
import org.lorvalia.android.drive.book.DriverAction.CancelOffer
import org.lorvalia.android.drive.book.DriverAction.OfferRide
import org.lorvalia.android.drive.book.DriveBookAction.CancelTripAction
import org.lorvalia.android.drive.book.DriveBookAction.EditTripAction
import org.lorvalia.android.drive.book.DriveBookAction.OpenTripAction
import org.lorvalia.android.drive.book.DriveBookAction.SelectTripAction
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

/**
 * The GeocodeCache is only handed on to the base class; nothing in this class reads it.
 */
class ExpandedDriveCardViewHolder(view: View, adjustedLocationsService: GeocodeCache) :
        ExpandedDriveCardViewHolder2(view, adjustedLocationsService) {

    override fun bindExpanded(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        bindActions(wrapper, subject)
        bindPassengerStatus(wrapper.trip)
        // Shows the price text already formatted by driverGets; no amount or currency handling
        // happens here.
        txtRoutePrice.text = wrapper.trip.driverGets.formatted
    }

    private fun bindPassengerStatus(trip: Trip) {
        // Maps each status to a title string and colour. CONFIRMED uses the success colour and
        // CANCELLED the warning colour; all other listed states use system_black. RECOMMENDED and
        // OFFERED share the passenger title. Any unlisted status leaves the current title
        // unchanged.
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
     * Each listed status sets the buttons' enabled flag, visibility, text and click handlers as a
     * unit. Statuses not listed here change neither button, so both keep whatever the last bind
     * gave them.
     */
    private fun bindActions(content: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        val trip = content.trip
        when (trip.status) {
            // Recommended trip: the primary button sends OfferRide, and the secondary button,
            // labelled dismiss, sends SelectTripAction for the same trip.
            InvitationStatus.RECOMMENDED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnPrimary.setText(R.string.action_offer_ride)
                btnPrimary.setOnSafeClickListener {
                    subject.onNext(OfferRide(trip, "ExpandedCard"))
                }
                btnSecondary.setText(R.string.action_dismiss)
                btnSecondary.setOnSafeClickListener {
                    subject.onNext(SelectTripAction(content.trip, "ExpandedCard"))
                }
            }
            // After an offer, the primary button is disabled and shows checked text. Its listener
            // is set to null, so a click emits nothing until a later bind sets a new one. Only the
            // secondary button stays active, and it sends CancelOffer.
            InvitationStatus.OFFERED -> {
                btnPrimary.isEnabled = false
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnPrimary.setText(
                        buildCheckedText(itemView.context, R.string.action_disabled_offered, checkMarkerSize.toInt(), false))
                btnSecondary.setText(R.string.action_cancel_offer)
                btnPrimary.setOnClickListener(null)
                btnSecondary.setOnSafeClickListener {
                    subject.onNext(CancelOffer(trip, "ExpandedCard"))
                }
            }
            // Passenger request: the primary button sends AcceptRequest, and the secondary button,
            // labelled decline, sends OpenTripAction.
            InvitationStatus.REQUESTED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnPrimary.setText(R.string.action_accept_request)
                btnSecondary.setText(R.string.action_decline)
                btnPrimary.setOnSafeClickListener {
                    subject.onNext(AcceptRequest(trip, "ExpandedCard"))
                }
                btnSecondary.setOnSafeClickListener {
                    subject.onNext(OpenTripAction(trip, "ExpandedCard"))
                }
            }
            // Confirmed pickup follows the OFFERED layout: the primary button is disabled with
            // checked text and no listener, and the secondary button sends CancelTripAction.
            InvitationStatus.CONFIRMED -> {
                btnPrimary.isEnabled = false
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnPrimary.text = buildCheckedText(itemView.context, 
                        R.string.action_disabled_confirmed, checkMarkerSize.toInt())
                btnSecondary.setText(R.string.action_cancel_pickup)
                btnPrimary.setOnClickListener(null)
                btnSecondary.setOnSafeClickListener {
                    subject.onNext(CancelTripAction(trip, "ExpandedCard"))
                }
            }
            // Declined, cancelled and revoked trips share one layout. Only the primary
            // acknowledgement button is shown, and its click sends EditTripAction.
            InvitationStatus.DECLINED, InvitationStatus.CANCELLED, InvitationStatus.REVOKED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                // INVISIBLE hides the secondary button but keeps its space in the layout, unlike
                // GONE. Its text and listener are not changed in this branch.
                btnSecondary.visibility = View.INVISIBLE
                btnPrimary.setText(R.string.action_got_it)
                btnPrimary.setOnSafeClickListener {
                    subject.onNext(EditTripAction(trip, "ExpandedCard"))
                }
            }
            else -> {
            }
        }
    }
}
