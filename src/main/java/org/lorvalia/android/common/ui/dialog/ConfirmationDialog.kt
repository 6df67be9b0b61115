/*
 * Shows the dialog on subscribe and turns the answer into a Maybe: the positive button emits Unit,
 * the negative button or a cancel completes empty.
 */
package org.lorvalia.android.common.ui.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import io.reactivex.Maybe
import org.lorvalia.android.R

/** Asks to confirm the message: confirmed gives Unit, cancelled gives nothing. */
fun showConfirmationDialog(context: Context, message: String): Maybe<Unit> = Maybe.create { emitter ->
    val dialog = AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.confirmation_dialog_confirm) { _, _ -> emitter.onSuccess(Unit) }
            .setNegativeButton(R.string.confirmation_dialog_cancel) { _, _ -> emitter.onComplete() }
            .setOnCancelListener { emitter.onComplete() }
            .show()
    // Disposing dismisses the dialog, so it doesn't outlive its subscriber.
    emitter.setCancellable { dialog.dismiss() }
}
