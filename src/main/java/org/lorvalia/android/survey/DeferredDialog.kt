package org.lorvalia.android.survey

import android.content.Context
import io.reactivex.Single
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.InformationDialog

/** Tells that the survey could not be loaded: try again now (primary) or leave it for later. */
class DeferredDialog(private val context: Context) {

    fun show(): Single<InformationDialog.Result> = InformationDialog(context, InformationDialog.Model(
            bodyTitle = context.getString(R.string.survey_error_title),
            bodyMessage = context.getString(R.string.survey_error_message),
            primaryButtonText = context.getString(R.string.survey_error_retry),
            secondaryButtonText = context.getString(R.string.survey_error_later)
    )).firstResult()
}
