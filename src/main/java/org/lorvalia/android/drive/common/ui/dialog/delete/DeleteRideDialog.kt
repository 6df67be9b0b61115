/*
 * Shows a delete-ride confirmation whose text and layout depend on whether days is non-null, and
 * turns the dialog's button result into a delete choice. The model is built in the companion
 * before the dialog exists, because it is passed to the superclass constructor. Callers must use
 * observeResult, since firstResult throws. Only the first emitted result counts: the primary
 * button maps to single or all-days deletion, and anything else maps to CANCEL.
 */
package org.lorvalia.android.drive.common.ui.dialog.delete

import android.content.Context
import android.os.Bundle
import android.widget.RadioGroup
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.extension.bindOptionalView
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.drive.R
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.routine.model.Day

class DeleteRideDialog(
    context: Context,
    private val role: TripRole,
    private val lateCancellation: Boolean,
    private val days: List<Day>?
) : InformationDialog(context, buildModel(context, days, lateCancellation)), KoinComponent {

    private val eventTracker: EventTracker by inject()

    /**
     * This view may be absent, because only the repeating model sets a custom layout.
     */
    private val options: RadioGroup? by bindOptionalView(R.id.options_delete_ride)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logs the display once per onCreate, tagged with the trip role.
        eventTracker.tripEvents().deleteRideDialogShown(role)
    }

    /**
     * error throws IllegalStateException, so every caller has to go through observeResult.
     */
    override fun firstResult(): Single<InformationDialog.Result> = error("Use observeResult()")

    enum class DeleteRideResult {
        DELETE_SINGLE,
        DELETE_ALL,
        CANCEL
    }

    /**
     * Takes only the first emission; if the stream completes without one, firstOrError signals
     * NoSuchElementException.
     */
    fun observeResult(): Single<DeleteRideResult> =
        observeInternal()
            .map { result ->
                when (result) {
                    InformationDialog.Result.BUTTON_PRIMARY -> resultOf()
                    else -> DeleteRideResult.CANCEL
                }
            }
            .firstOrError()

    private fun resultOf(): DeleteRideResult =
        when {
            // DELETE_ALL needs both a non-null days list and the all option checked, so a single
            // ride or a missing radio group always gives DELETE_SINGLE.
            days != null && options?.checkedRadioButtonId == R.id.option_delete_ride_all -> DeleteRideResult.DELETE_ALL
            else -> DeleteRideResult.DELETE_SINGLE
        }

    companion object {

        /**
         * Must be static because it runs inside the superclass constructor call, before instance
         * fields are set. A non-null day list selects the repeating model.
         */
        private fun buildModel(context: Context, day: List<Day>?, lateCancellation: Boolean): InformationDialog.Model =
            if (day != null) buildRepeatingModel(context, lateCancellation) else buildSingleModel(context, lateCancellation)

        /**
         * This model has no message unless the cancellation is late, and it adds the radio-option
         * layout.
         */
        private fun buildRepeatingModel(context: Context, lateCancellation: Boolean): InformationDialog.Model = InformationDialog.Model(
            bodyTitle = context.getString(R.string.delete_trip_dialog_title_repeating),
            bodyMessage = if (lateCancellation) context.getString(R.string.action_ride_late_cancellation_warning) else null,
            customViewLayoutRes = R.layout.partial_options_delete_repeating_ride,
            primaryButtonText = context.getString(R.string.action_delete)
        )

        /**
         * The single-ride model always has a message: either the late-cancellation warning or the
         * default subtitle.
         */
        private fun buildSingleModel(context: Context, lateCancellation: Boolean): InformationDialog.Model =
            InformationDialog.Model(
                bodyTitle = context.getString(R.string.delete_trip_dialog_title_single),
                bodyMessage = if (lateCancellation)
                    context.getString(R.string.action_ride_late_cancellation_warning)
                else
                    context.getString(R.string.delete_trip_dialog_subtitle),
                primaryButtonText = context.getString(R.string.action_delete)
            )
    }
}
