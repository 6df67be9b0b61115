/*
 * Shows the confirmation dialog for saving an edited ride and returns the user's choice as a
 * Single. The choice is one occurrence, every occurrence, or cancel, taken from a radio-group
 * layout. The companion builds the Model passed to the superclass constructor, so it runs before
 * any instance field exists. Callers must use observeResult, because firstResult always throws.
 */
package org.lorvalia.android.drive.common.ui.dialog.update

import android.content.Context
import android.widget.RadioGroup

import io.reactivex.Single

import org.lorvalia.android.common.extension.bindDialogView
import org.lorvalia.android.common.ui.dialog.InformationDialog
import org.lorvalia.android.drive.R

class UpdateRideDialog(context: Context, isRepeating: Boolean) : InformationDialog(context, ModelFactory.createModel(context, isRepeating)) {
    private val options: RadioGroup by bindDialogView(R.id.options_update_ride)

    override fun firstResult(): Single<Result> {
        throw IllegalStateException("Use observeResult()")
    }

    /**
     * The primary button resolves to the radio selection read at that moment, and any other result
     * becomes CANCEL. firstOrError keeps the first mapped value and errors if the stream completes
     * without one.
     */
    fun observeResult() =
            observeInternal().map {
                when (it) {
                    Result.BUTTON_PRIMARY -> selectedResult()
                    else -> UpdateRideResult.CANCEL
                }
            }.firstOrError()

    private fun selectedResult(): UpdateRideResult {
        // Only the "all" option yields UPDATE_ALL. Any other checked id, including -1 when nothing
        // is checked, gives UPDATE_SINGLE.
        return if (options.checkedRadioButtonId == R.id.option_update_ride_all) UpdateRideResult.UPDATE_ALL else UpdateRideResult.UPDATE_SINGLE
    }

    enum class UpdateRideResult { UPDATE_SINGLE, UPDATE_ALL, CANCEL }

    companion object ModelFactory {
        private fun createModel(context: Context, isRepeating: Boolean): Model {
            val bodyTitle = context.getString(R.string.update_trip_dialog_title_repeating)
            // The warning text is set only for repeating rides, while the options layout is
            // attached either way.
            val bodyMessage = if (isRepeating)
                context.getString(R.string.edit_ride_warning_repeating)
            else
                null
            val contentView = R.layout.partial_options_update_repeating_ride
            val primaryAction = context.getString(R.string.action_save)
            return Model(bodyTitle = bodyTitle, bodyMessage = bodyMessage, customViewLayoutRes = contentView, primaryButtonText = primaryAction)
        }
    }
}
