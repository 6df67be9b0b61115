/*
 * Binds the expanded card of a trip. By invitation status it sets the title text and colour, and
 * the label, enabled state, visibility and click handler of a primary and a secondary button. It
 * also shows the price the passenger pays. Each click pushes an action into the PublishSubject
 * handed to bindExpanded, and every action carries the trip and the tag "ExpandedCard", so the
 * subject's subscribers decide what happens. Statuses outside the listed ones change neither the
 * title nor the buttons, so they keep whatever an earlier bind set.
 */
package org.lorvalia.android.drive.book

import android.view.View
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.buildCheckedText
import org.lorvalia.android.common.extension.setOnSafeClickListener
import org.lorvalia.android.drive.book.SourcedTripAction.ConfirmTripAction
import org.lorvalia.android.drive.book.SourcedTripAction.RequestTripAction
import org.lorvalia.android.drive.book.DriveBookAction.CancelTripAction
import org.lorvalia.android.drive.book.DriveBookAction.EditTripAction
import org.lorvalia.android.drive.book.DriveBookAction.OpenTripAction
import org.lorvalia.android.drive.book.DriveBookAction.SelectTripAction
import org.lorvalia.android.drive.book.service.GeocodeCache
import org.lorvalia.android.drive.model.DriveDetailsWrapper
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip

class ExpandedCardViewHolder(
    view: View,
    adjustedLocationsService: GeocodeCache
) : ExpandedDriveCardViewHolder2(view, adjustedLocationsService) {

    /**
     * Overrides the superclass bind hook. Actions are bound first, then the title, then the price,
     * and each step reads the same wrapper.trip.
     */
    override fun bindExpanded(wrapper: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        bindActions(wrapper, subject)
        showTripStatus(wrapper.trip)
        txtRoutePrice.setText(wrapper.trip.passengerPays.formatted)
    }

    /**
     * RECOMMENDED and REQUESTED share one title. Only CONFIRMED uses the success colour and only
     * CANCELLED the warning colour; the other listed statuses use black.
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
     * Each branch sets the enabled state and visibility of the buttons before their text and
     * listeners, so a new status replaces what an earlier bind showed. In the last branch the
     * secondary button is only hidden.
     */
    private fun bindActions(content: DriveDetailsWrapper.Content, subject: PublishSubject<DriveDetailsEvent>) {
        val trip = content.trip

        when (trip.status) {
            InvitationStatus.RECOMMENDED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_request_ride)
                // RECOMMENDED: the primary button emits ConfirmTripAction, and the secondary emits
                // SelectTripAction with content.trip, which is the same object as trip.
                btnPrimary.setOnSafeClickListener {
                    subject.onNext(ConfirmTripAction(trip, "ExpandedCard"))
                }

                btnSecondary.setText(R.string.action_dismiss)
                btnSecondary.setOnSafeClickListener {
                    subject.onNext(SelectTripAction(content.trip, "ExpandedCard"))
                }
            }

            InvitationStatus.OFFERED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.setText(R.string.action_accept_offer)
                btnSecondary.setText(R.string.action_decline)

                // OFFERED: the primary button emits RequestTripAction and the secondary emits
                // OpenTripAction.
                btnPrimary.setOnSafeClickListener { subject.onNext(RequestTripAction(trip, "ExpandedCard")) }
                btnSecondary.setOnSafeClickListener { subject.onNext(OpenTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.REQUESTED -> {
                // REQUESTED and CONFIRMED disable the primary button and give it a checked label
                // built at checkMarkerSize, which toInt truncates to a whole number.
                btnPrimary.isEnabled = false
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.text = buildCheckedText(itemView.context, R.string.action_disabled_requested, checkMarkerSize.toInt())
                btnSecondary.setText(R.string.action_cancel_request)

                // Removes the click listener set through setOnClickListener, so a handler from an
                // earlier status does not stay attached to the disabled button.
                btnPrimary.setOnClickListener(null)
                btnSecondary.setOnSafeClickListener { subject.onNext(OpenTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.CONFIRMED -> {
                btnPrimary.isEnabled = false
                btnPrimary.visibility = View.VISIBLE
                btnSecondary.visibility = View.VISIBLE

                btnPrimary.text = buildCheckedText(itemView.context, R.string.action_disabled_confirmed, checkMarkerSize.toInt())
                btnSecondary.setText(R.string.action_cancel_pickup)

                btnPrimary.setOnClickListener(null)
                // Here the secondary button emits CancelTripAction, while in the REQUESTED branch
                // it emits OpenTripAction.
                btnSecondary.setOnSafeClickListener { subject.onNext(CancelTripAction(trip, "ExpandedCard")) }
            }

            InvitationStatus.DECLINED,
            InvitationStatus.CANCELLED,
            InvitationStatus.REVOKED -> {
                btnPrimary.isEnabled = true
                btnPrimary.visibility = View.VISIBLE
                // INVISIBLE, unlike GONE, keeps the secondary button's space in the layout.
                btnSecondary.visibility = View.INVISIBLE

                btnPrimary.setText(R.string.action_got_it)
                // DECLINED, CANCELLED and REVOKED share one "got it" button that emits
                // EditTripAction.
                btnPrimary.setOnSafeClickListener { subject.onNext(EditTripAction(trip, "ExpandedCard")) }
            }

            else -> Unit
        }
    }
}
