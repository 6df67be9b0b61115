package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.b_2
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.common.extension.setOnSafeClickListener
import org.lorvalia.android.drive.book.BookingAction.ConfirmTripAction
import org.lorvalia.android.drive.book.BookingAction.RequestTripAction
import org.lorvalia.android.drive.book.DismissalAction.CancelTripAction
import org.lorvalia.android.drive.book.DismissalAction.EditTripAction
import org.lorvalia.android.drive.book.DismissalAction.OpenTripAction
import org.lorvalia.android.drive.book.DismissalAction.SelectTripAction
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

/**
 * Expanded card whose title and two buttons depend on the trip's invitation status; clicks go out
 * as events on the given subject, tagged "ExpandedCard".
 */
class ExpandedCardViewHolder(
    view: View,
    adjustedLocationsService: GeocodeCache
) : ExpandedDriveCardViewHolder2(view, adjustedLocationsService) {

    /**
     * Buttons are bound before the title; the price is shown for every status, including ones with
     * no matching branch below.
     */
    override fun bindExpanded(wrapper: DriveDetailsWrapper.Content, subject: b_2<DriveDetailsEvent>) {
        bindActions(wrapper, subject)
        showTripStatus(wrapper.trip)
        txtRoutePrice2.setText(wrapper.trip.passengerPays.formatted)
    }

    /**
     * RECOMMENDED and REQUESTED share one title. Only CONFIRMED and CANCELLED get a non-black
     * colour. Other statuses leave the current title as it is.
     */
    private fun showTripStatus(trip: Trip) = when (trip.status) {
        InvitationStatus.RECOMMENDED,
        InvitationStatus.REQUESTED ->
            setTitle(R.string.expanded_profile_dax_driver, R.color.system_black)
        InvitationStatus.OFFERED ->
            setTitle(R.string.expanded_profile_dax_offered, R.color.system_black)
        InvitationStatus.CONFIRMED ->
            setTitle(R.string.expanded_profile_dax_confirmed, R.color.success)
        InvitationStatus.DECLINED ->
            setTitle(R.string.expanded_profile_dax_declined, R.color.system_black)
        InvitationStatus.CANCELLED ->
            setTitle(R.string.expanded_profile_dax_cancelled, R.color.warning)
        InvitationStatus.REVOKED ->
            setTitle(R.string.expanded_profile_dax_revoked, R.color.system_black)
        else -> Unit
    }

    /**
     * Each branch sets the enabled state, visibility and click handling of the buttons it shows,
     * so nothing from an earlier status carries over to them.
     */
    private fun bindActions(content: DriveDetailsWrapper.Content, subject: b_2<DriveDetailsEvent>) {
        val trip = content.trip

        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                btnPrimary2.isEnabled = true
                btnPrimary2.visibility = View.VISIBLE
                btnSecondary2.visibility = View.VISIBLE

                btnPrimary2.setText(R.string.action_request_ride)
                btnPrimary2.setOnSafeClickListener {
                    subject.onNext(ConfirmTripAction(trip, "ExpandedCard"))
                }

                btnSecondary2.setText(R.string.action_dismiss)
                btnSecondary2.setOnSafeClickListener {
                    subject.onNext(SelectTripAction(content.trip, "ExpandedCard"))
                }
            }

            InvitationStatus.OFFERED -> {
                btnPrimary2.isEnabled = true
                btnPrimary2.visibility = View.VISIBLE
                btnSecondary2.visibility = View.VISIBLE

                btnPrimary2.setText(R.string.action_accept_offer)
                btnSecondary2.setText(R.string.action_decline)

                btnPrimary2.setOnSafeClickListener { subject.onNext(RequestTripAction(trip, "ExpandedCard")) }
                btnSecondary2.setOnSafeClickListener { subject.onNext(OpenTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.REQUESTED -> {
                // While a request is pending, the primary button stays visible but disabled,
                // showing a check-marked label.
                btnPrimary2.isEnabled = false
                btnPrimary2.visibility = View.VISIBLE
                btnSecondary2.visibility = View.VISIBLE

                // The marker size is truncated to Int before the checked text is built.
                btnPrimary2.text = buildCheckedText(itemView.context, R.string.action_disabled_requested, checkMarkerSize2.toInt())
                btnSecondary2.setText(R.string.action_cancel_request)

                // The listener is removed as well as the button being disabled, so a handler from
                // an earlier status cannot fire.
                btnPrimary2.setOnClickListener(null)
                btnSecondary2.setOnSafeClickListener { subject.onNext(OpenTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.CONFIRMED -> {
                btnPrimary2.isEnabled = false
                btnPrimary2.visibility = View.VISIBLE
                btnSecondary2.visibility = View.VISIBLE

                btnPrimary2.text = buildCheckedText(itemView.context, R.string.action_disabled_confirmed, checkMarkerSize2.toInt())
                btnSecondary2.setText(R.string.action_cancel_pickup)

                btnPrimary2.setOnClickListener(null)
                btnSecondary2.setOnSafeClickListener { subject.onNext(CancelTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.DECLINED,
            InvitationStatus.CANCELLED,
            InvitationStatus.REVOKED -> {
                btnPrimary2.isEnabled = true
                btnPrimary2.visibility = View.VISIBLE
                // INVISIBLE rather than GONE keeps the secondary button's space in the layout. Its
                // old listener is not cleared here.
                btnSecondary2.visibility = View.INVISIBLE

                btnPrimary2.setText(R.string.action_got_it)
                btnPrimary2.setOnSafeClickListener { subject.onNext(EditTripAction(trip, "ExpandedCard")) }
            }

            else -> Unit
        }
    }
}
