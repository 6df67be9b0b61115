/*
 * Shows a discard confirmation alert and reports the choice as a Maybe that succeeds with Unit on
 * discard and completes empty otherwise.
 */
package org.lorvalia.android.common.ui.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import io.reactivex.Maybe
import org.lorvalia.android.R

object DiscardDialog {
    /**
     * The alert is built and shown on each subscription. Keep editing, back or outside tap close
     * the dialog and complete the Maybe; after a discard success, the following dismiss is ignored
     * by the emitter.
     */
    fun confirmDiscard(context: Context, message: String) = Maybe.create<Unit> {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.action_discard) { _, _ -> it.onSuccess(Unit) }
            .setNegativeButton(R.string.action_keep_editing, null)
            .setOnCancelListener { _ -> it.onComplete() }
            .setOnDismissListener { _ -> it.onComplete() }
            .create()
            .show()
    }
}
