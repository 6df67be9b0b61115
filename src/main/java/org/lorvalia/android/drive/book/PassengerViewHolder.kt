/*
 * Fills the action part of a trip row priced by trip.passengerPays. The flow matches
 * DriverViewHolder: TripViewHolder.bind calls bindActions, and the trip's InvitationStatus picks
 * the buttons and the status line. The OFFERED and REQUESTED layouts are swapped relative to the
 * driver side: here OFFERED shows two choices and REQUESTED shows one. Taps only emit events into
 * the subject passed in.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

class PassengerViewHolder(view: View) : TripViewHolder(view) {

    /**
     * Runs after TripViewHolder has bound the loading state and the user. The price comes from
     * passengerPays, whereas DriverViewHolder shows driverGets.
     */
    override fun bindActions(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        txtPrice.text = trip.passengerPays.formatted

        bindButtons(trip, subject)
        bindStatus(trip)
    }

    private fun bindStatus(trip: Trip) {
        // The live states show the trip time, which also resets any message colour left on a
        // recycled row. The ended states show a resource message instead.
        when (trip.status) {
            InvitationStatus.RECOMMENDED, InvitationStatus.OFFERED, InvitationStatus.REQUESTED, InvitationStatus.CONFIRMED -> showTime(trip.time)
            InvitationStatus.CANCELLED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_dax_cancelled))
            }
            InvitationStatus.DECLINED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_dax_declined))
            }
            // REVOKED is shown in grey through showInfo. CANCELLED and DECLINED use the error
            // colour through showError.
            InvitationStatus.REVOKED -> {
                showInfo(itemView.context.getString(R.string.passenger_view_holder_dax_revoked))
            }
        }
    }

    private fun bindButtons(trip: Trip, subject: PublishSubject<DriveDetailsEvent>) {
        // Each branch sets the visibility of both buttons so that a recycled row shows no stale
        // button. The button set to GONE keeps its earlier text and listener until a later bind
        // replaces them.
        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.GONE

                btnPrimary.setText(R.string.action_request_ride)

                btnPrimary.setOnClickListener(PassengerRequestRideClick(subject, trip))
            }
            // Example: for an OFFERED trip, the primary button emits
            // SourcedTripAction.RequestTripAction(trip, "ListView"), and the secondary button
            // emits DriveBookAction.OpenTripAction with the same trip.
            InvitationStatus.OFFERED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_accept_offer)
                btnSecondary.setText(R.string.action_decline)

                btnPrimary.setOnClickListener(PassengerAcceptOfferClick(subject, trip))
                btnSecondary.setOnClickListener(PassengerDeclineOfferClick(subject, trip))
            }
            // Only the secondary button shows here. Tapping it emits
            // SourcedTripAction.RejectTripAction for the pending request.
            InvitationStatus.REQUESTED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.VISIBLE

                btnSecondary.setText(R.string.action_cancel_request)

                btnSecondary.setOnClickListener(PassengerCancelRequestClick(subject, trip))
            }
            // This branch has the same layout as the CONFIRMED branch in DriverViewHolder and
            // emits the same ClaimTripAction and CancelTripAction types.
            InvitationStatus.CONFIRMED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_contact)
                btnSecondary.setText(R.string.action_cancel)

                btnPrimary.setOnClickListener(PassengerContactClick(subject, trip))
                btnSecondary.setOnClickListener(PassengerCancelClick(subject, trip))
            }
            // The ended states share a got-it button that emits EditTripAction. Only bindStatus's
            // message distinguishes CANCELLED, DECLINED and REVOKED.
            InvitationStatus.CANCELLED, InvitationStatus.DECLINED, InvitationStatus.REVOKED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.GONE

                btnPrimary.setText(R.string.action_got_it)

                btnPrimary.setOnClickListener(PassengerGotItClick(subject, trip))
            }
        }
    }

}
