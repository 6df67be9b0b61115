/*
 * Fills the action part of a trip row priced by trip.driverGets. TripViewHolder.bind calls
 * bindActions, which writes the price and then chooses the buttons and the status line from the
 * trip's InvitationStatus. Each visible button gets a listener holding the same trip and subject.
 * A tap only pushes a DriveDetailsEvent into that subject, so what happens next is decided by the
 * subject's subscribers, not by this row.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

class DriverViewHolder(view: View) : TripViewHolder(view) {

    /**
     * Runs after TripViewHolder has bound the loading state and the user. The price comes from
     * driverGets, whereas PassengerViewHolder shows passengerPays.
     */
    override fun bindActions(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        txtPrice.text = trip.driverGets.formatted

        bindButtons(trip, subject)
        bindStatus(trip)
    }

    private fun bindStatus(trip: Trip) {
        // RECOMMENDED through CONFIRMED show the trip time. The three ended states replace it with
        // a tinted message, so the live states must call showTime to undo a recycled row's message
        // colour.
        when (trip.status) {
            InvitationStatus.RECOMMENDED, InvitationStatus.OFFERED, InvitationStatus.REQUESTED, InvitationStatus.CONFIRMED -> showTime(trip.time)
            InvitationStatus.CANCELLED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_cancelled))
            }
            InvitationStatus.DECLINED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_declined))
            }
            // REVOKED uses showInfo, which gives grey text, while CANCELLED and DECLINED use
            // showError's error colour.
            InvitationStatus.REVOKED -> {
                showInfo(itemView.context.getString(R.string.passenger_view_holder_pax_revoked))
            }
        }
    }

    private fun bindButtons(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        // Every branch sets the visibility of both buttons because rows are recycled. A button set
        // to GONE keeps its earlier text and listener until a later bind replaces them.
        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.GONE

                btnPrimary.setText(R.string.action_offer_ride)

                btnPrimary.setOnClickListener(DriverOfferRideClick(subject, trip))
            }
            // Only the secondary button is shown here, so an OFFERED trip offers a single
            // cancel-offer action that emits DriverAction.CancelOffer.
            InvitationStatus.OFFERED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.VISIBLE

                btnSecondary.setText(R.string.action_cancel_offer)

                btnSecondary.setOnClickListener(DriverCancelOfferClick(subject, trip))
            }
            // Example: for a REQUESTED trip both buttons show. Tapping the primary button emits
            // DriverAction.AcceptRequest(trip, "ListView"), and tapping the secondary one emits
            // DriveBookAction.OpenTripAction with the same trip.
            InvitationStatus.REQUESTED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_accept_request)
                btnSecondary.setText(R.string.action_decline)

                btnPrimary.setOnClickListener(DriverAcceptRequestClick(subject, trip))
                btnSecondary.setOnClickListener(DriverDeclineRequestClick(subject, trip))
            }
            InvitationStatus.CONFIRMED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_contact)
                btnSecondary.setText(R.string.action_cancel)

                btnPrimary.setOnClickListener(DriverContactClick(subject, trip))
                btnSecondary.setOnClickListener(DriverCancelClick(subject, trip))
            }
            // The ended states share one got-it button that emits EditTripAction. Only the message
            // from bindStatus tells these states apart.
            InvitationStatus.CANCELLED, InvitationStatus.DECLINED, InvitationStatus.REVOKED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.GONE

                btnPrimary.setText(R.string.action_got_it)

                btnPrimary.setOnClickListener(DriverGotItClick(subject, trip))
            }
        }
    }

}
