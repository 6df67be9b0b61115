/*
 * Binds a driver-side trip card, showing the trip time, the amount the driver gets and a set of
 * buttons chosen by the trip's invitation status. Buttons push DriveDetailsEvent values into the
 * subject the adapter shares across rows, each tagged with the string "MapView". bindContent fills
 * the buttons first and then the status line; both read the same trip status but touch separate
 * views.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus.*
import org.lorvalia.android.drive.model.Trip

class RideOfferViewHolder(view: View) : DriveCardViewHolder(view) {

    override fun bindContent(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        bindButtons(wrapper, subject)
        bindUser(wrapper.trip)
    }

    private fun bindUser(trip: Trip) {
        // Open statuses (recommended, offered, requested, confirmed) show the time and price, and
        // the three ended statuses replace the time with a message and hide the price. Any other
        // status changes nothing here, so the views keep what an earlier bind set.
        when (trip.status) {
            RECOMMENDED, OFFERED, REQUESTED, CONFIRMED -> {
                showTime(trip.time)
                // Visibility is set again in this branch because a recycled holder may have had
                // the price hidden by an ended trip.
                txtPrice.visibility = View.VISIBLE
                txtPrice.text = trip.driverGets.formatted
            }
            CANCELLED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_cancelled))
                txtPrice.visibility = View.GONE
            }
            REVOKED -> {
                showNeutralMessage(itemView.context.getString(R.string.passenger_view_holder_pax_revoked))
                txtPrice.visibility = View.GONE
            }
            DECLINED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_declined))
                txtPrice.visibility = View.GONE
            }
            else -> {}
        }
    }

    private fun bindButtons(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        val trip = wrapper.trip
        // Each branch sets all four buttons' visibility so a recycled card shows no buttons left
        // over from another status; for example a card rebound from REQUESTED to CONFIRMED hides
        // primary and secondary and shows only the checked full-width label.
        when (trip.status) {
            RECOMMENDED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.GONE

                btnPrimary.setText(R.string.action_offer_ride)
                // The listener captures this trip, so a rebind must replace it, which each
                // clickable branch does with a new listener.
                btnPrimary.setOnClickListener(RideOfferClickListener(subject, trip))

                btnSecondary.setText(R.string.action_dismiss)
                // Dismiss goes through the inherited emitSelected with the whole wrapper rather
                // than a DriverAction.
                btnSecondary.setOnClickListener { emitSelected(wrapper, subject, "MapView") }
            }
            OFFERED -> {
                btnPrimary.visibility = View.GONE
                btnSecondary.visibility = View.GONE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.VISIBLE
                // Offered cards show a checked label built with checkMarkerSize truncated to Int;
                // no listener is set on it here.
                btnFullWidthChecked.text = buildCheckedText(itemView.context, R.string.action_disabled_offered, checkMarkerSize.toInt(), true)
            }
            REQUESTED -> {
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE
                btnFullWidth.visibility = View.GONE
                btnFullWidthChecked.visibility = View.GONE

                btnPrimary.setText(R.string.action_accept_request)
                btnSecondary.setText(R.string.action_decline)
                btnPrimary.setOnClickListener(RideAcceptRequestClickListener(subject, trip))
                btnSecondary.setOnClickListener(RideDeclineRequestClickListener(subject, trip))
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
                btnFullWidth.setOnClickListener(RideOfferGotItClickListener(subject, trip))
            }
            else -> {}
        }
    }

    /**
     * Each listener below turns a click into one event for its captured trip; for example tapping
     * the accept button on a REQUESTED card emits DriverAction.AcceptRequest(trip, "MapView").
     */
    private class RideOfferClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View?) = subject.onNext(DriverAction.OfferRide(trip, "MapView"))
    }

    private class RideAcceptRequestClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View?) = subject.onNext(DriverAction.AcceptRequest(trip, "MapView"))
    }

    private class RideDeclineRequestClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        /**
         * The decline button emits DriveBookAction.OpenTripAction for the trip.
         */
        override fun onClick(v: View) = subject.onNext(DriveBookAction.OpenTripAction(trip, "MapView"))
    }

    private class RideOfferGotItClickListener(private val subject: PublishSubject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        /**
         * The action_got_it button on an ended trip emits DriveBookAction.EditTripAction for the
         * trip.
         */
        override fun onClick(v: View) = subject.onNext(DriveBookAction.EditTripAction(trip, "MapView"))
    }

}
