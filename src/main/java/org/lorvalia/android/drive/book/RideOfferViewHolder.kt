package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus.*
import org.lorvalia.android.drive.model.Trip

/**
 * Binds one trip card from the driver's side: the price shown is what the driver gets, and the
 * actions are offering a ride or accepting a request.
 */
class RideOfferViewHolder(view: View) : DriveCardViewHolder(view) {

    override fun bindContent(wrapper: DriveDetailsWrapper.Content, subject: Subject<DriveDetailsEvent>) {
        bindButtons(wrapper, subject)
        bindUser(wrapper.trip)
    }

    private fun bindUser(trip: Trip) {
        when (trip.status) {
            // Every active status shows the scheduled time and the driver's earnings. Terminal
            // statuses hide the price.
            RECOMMENDED, OFFERED, REQUESTED, CONFIRMED -> {
                showTime(trip.time)
                txtPrice2.visibility = View.VISIBLE
                txtPrice2.text = trip.driverGets.formatted
            }
            CANCELLED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_cancelled))
                txtPrice2.visibility = View.GONE
            }
            REVOKED -> {
                showNeutralMessage(itemView.context.getString(R.string.passenger_view_holder_pax_revoked))
                txtPrice2.visibility = View.GONE
            }
            DECLINED -> {
                showError(itemView.context.getString(R.string.passenger_view_holder_pax_declined))
                txtPrice2.visibility = View.GONE
            }
            else -> {}
        }
    }

    /**
     * The buttons mirror the passenger card with the roles swapped. OFFERED becomes a disabled
     * label, and REQUESTED gets accept and decline. Any status not listed leaves the buttons as a
     * previous bind set them.
     */
    private fun bindButtons(wrapper: DriveDetailsWrapper.Content, subject: Subject<DriveDetailsEvent>) {
        val trip = wrapper.trip
        when (trip.status) {
            RECOMMENDED -> {
                btnPrimary3.visibility = View.VISIBLE
                btnSecondary3.visibility = View.VISIBLE
                btnFullWidth2.visibility = View.GONE
                btnFullWidthChecked2.visibility = View.GONE

                btnPrimary3.setText(R.string.action_offer_ride)
                btnPrimary3.setOnClickListener(RideOfferClickListener(subject, trip))

                btnSecondary3.setText(R.string.action_dismiss)
                // Dismiss emits the ordinary selection event instead of a dedicated dismiss event.
                btnSecondary3.setOnClickListener { emitSelected(wrapper, subject, "MapView") }
            }
            OFFERED -> {
                btnPrimary3.visibility = View.GONE
                btnSecondary3.visibility = View.GONE
                btnFullWidth2.visibility = View.GONE
                btnFullWidthChecked2.visibility = View.VISIBLE
                btnFullWidthChecked2.text = buildCheckedText(itemView.context, R.string.action_disabled_offered, status3Color.toInt(), true)
            }
            REQUESTED -> {
                btnPrimary3.visibility = View.VISIBLE
                btnSecondary3.visibility = View.VISIBLE
                btnFullWidth2.visibility = View.GONE
                btnFullWidthChecked2.visibility = View.GONE

                btnPrimary3.setText(R.string.action_accept_request)
                btnSecondary3.setText(R.string.action_decline)
                btnPrimary3.setOnClickListener(RideAcceptRequestClickListener(subject, trip))
                // Accepting emits AcceptRequest. Declining only emits OpenTripAction, so the trip
                // opens rather than being declined here.
                btnSecondary3.setOnClickListener(RideDeclineRequestClickListener(subject, trip))
            }
            CONFIRMED -> {
                btnPrimary3.visibility = View.GONE
                btnSecondary3.visibility = View.GONE
                btnFullWidth2.visibility = View.GONE
                btnFullWidthChecked2.visibility = View.VISIBLE
                btnFullWidthChecked2.text = buildCheckedText(itemView.context, R.string.action_disabled_confirmed, status3Color.toInt(), true)
            }
            CANCELLED, DECLINED, REVOKED -> {
                btnPrimary3.visibility = View.GONE
                btnSecondary3.visibility = View.GONE
                btnFullWidth2.visibility = View.VISIBLE
                btnFullWidthChecked2.visibility = View.GONE

                btnFullWidth2.setText(R.string.action_got_it)
                // "Got it" emits EditTripAction for the cancelled, declined or revoked trip.
                btnFullWidth2.setOnClickListener(RideOfferGotItClickListener(subject, trip))
            }
            else -> {}
        }
    }

    private class RideOfferClickListener(private val subject: Subject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View?) = subject.onNext(OfferRideAction(trip, "MapView"))
    }

    private class RideAcceptRequestClickListener(private val subject: Subject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View?) = subject.onNext(AcceptRequest(trip, "MapView"))
    }

    private class RideDeclineRequestClickListener(private val subject: Subject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View) = subject.onNext(OpenTripAction(trip, "MapView"))
    }

    private class RideOfferGotItClickListener(private val subject: Subject<DriveDetailsEvent>, private val trip: Trip) : View.OnClickListener {
        override fun onClick(v: View) = subject.onNext(EditTripAction(trip, "MapView"))
    }

}
