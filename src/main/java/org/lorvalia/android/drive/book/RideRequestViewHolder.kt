/*
 * Binds a passenger-side trip card: the status line shows a time, a started-trip state or an
 * ended-trip message, the price shows what the passenger pays, and the buttons depend on the
 * invitation status. bindContent sets buttons and then status from the same
 * DriveDetailsWrapper.Content, whose ownTrip is read only for the started-trip check. Clicks push
 * events into the adapter's shared subject, each tagged "MapView".
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.InvitationStatus.*
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripStatus

class RideRequestViewHolder(view: View) : DriveCardViewHolder(view) {

    override fun bindContent(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        bindButtons(wrapper, subject)
        bindStatus(wrapper)
    }

    private fun bindStatus(wrapper: DriveDetailsWrapper.Content) {
        val trip = wrapper.trip
        val ownTrip = wrapper.ownTrip
        // Open statuses share one branch, ended statuses swap the time for a message and hide the
        // price, and any other status leaves both views as they were.
        when (trip.status) {
            RECOMMENDED, OFFERED, REQUESTED, CONFIRMED ->{
                // A started trip shows progress instead of a time: if ownTrip has also started,
                // the plate appears, otherwise a success text does; for example trip STARTED with
                // ownTrip not STARTED shows the expanded_profile_dax_started string.
                if (trip.tripStatus == TripStatus.STARTED) {
                    // A null vehicle or a null plate falls back to an empty string passed to
                    // showLicencePlate.
                    if (ownTrip.tripStatus == TripStatus.STARTED) showLicencePlate(trip.vehicle?.licensePlate ?: "")
                    else showSuccess(itemView.context.getString(R.string.expanded_profile_dax_started))
                }
                else {
                    showTime(trip.time)
                }
                txtPrice.visibility = View.VISIBLE
                // The price here is passengerPays, while the driver-side card shows driverGets.
                txtPrice.text = trip.passengerPays.formatted
            }
            CANCELLED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_dax_cancelled))
                txtPrice.visibility = View.GONE
            }
            REVOKED -> {
                showNeutralMessage(itemView.context.getString(R.string.passenger_view_holder_dax_revoked))
                txtPrice.visibility = View.GONE
            }
            DECLINED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_dax_declined))
                txtPrice.visibility = View.GONE
            }
            else -> {
            }
        }
    }

    private fun bindButtons(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        val trip = wrapper.trip
        // Every branch sets all four button visibilities, since a recycled holder keeps whatever
        // the last bind left; for example REQUESTED hides primary and secondary and shows only the
        // checked requested label.
        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.GONE

                btnPrimary.setText(R.string.action_request_ride)
                btnPrimary.setOnClickListener(RideRequestClickListener(subject, trip))

                btnSecondary.setText(R.string.action_dismiss)
                // Dismiss hands the whole wrapper to the inherited emitSelected instead of a trip
                // action.
                btnSecondary.setOnClickListener { emitSelected(wrapper, subject, "MapView") }
            }
            // An offered ride gets accept and decline buttons, each with a new listener capturing
            // this trip.
            InvitationStatus.OFFERED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.GONE

                btnPrimary.setText(R.string.action_accept_offer)
                btnSecondary.setText(R.string.action_decline)
                btnPrimary.setOnClickListener(RideAcceptOfferClickListener(subject, trip))
                btnSecondary.setOnClickListener(RideDeclineClickListener(subject, trip))
            }
            REQUESTED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.GONE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.VISIBLE
                btnFullWidthChecked.text = buildCheckedText(itemView.context, R.string.action_disabled_requested, checkMarkerSize.toInt(), true)
            }
            CONFIRMED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.GONE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.VISIBLE
                btnFullWidthChecked.text = buildCheckedText(itemView.context, R.string.action_disabled_confirmed, checkMarkerSize.toInt(), true)
            }
            CANCELLED, DECLINED, REVOKED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.GONE
                btnFullWidth.visibility = View.VISIBLE
                btnFullWidthChecked.visibility = View.GONE

                btnFullWidth.setText(R.string.action_got_it)
                // The action_got_it button on a cancelled, declined or revoked trip emits
                // EditTripAction.
                btnFullWidth.setOnClickListener(RideRequestGotItClickListener(subject, trip))
            }
            else -> {}
        }
    }

    /**
     * Tapping the action_request_ride button on a RECOMMENDED card emits
     * SourcedTripAction.ConfirmTripAction for the captured trip.
     */
    private class RideRequestClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View?) = subject.onNext(SourcedTripAction.ConfirmTripAction(trip, "MapView"))
    }

    private class RideAcceptOfferClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        /**
         * Tapping the action_accept_offer button on an OFFERED card emits
         * SourcedTripAction.RequestTripAction.
         */
        override fun onClick(v: View?) = subject.onNext(SourcedTripAction.RequestTripAction(trip, "MapView"))
    }

    private class RideDeclineClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        /**
         * Decline on an offered ride emits DriveBookAction.OpenTripAction, the same event the
         * driver-side decline button sends.
         */
        override fun onClick(v: View) = subject.onNext(DriveBookAction.OpenTripAction(trip, "MapView"))
    }

    private class RideRequestGotItClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View) = subject.onNext(DriveBookAction.EditTripAction(trip, "MapView"))
    }

}
