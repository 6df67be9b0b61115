/*
 * Shows a text-entry alert dialog as an RxJava Maybe: each subscription builds and shows a new
 * dialog, and its button listeners end the stream. The positive button emits the trimmed text, or
 * completes empty when the field is blank, and the cancel button completes empty. Options carry
 * the preselected default text, the title and the positive label.
 */
package org.lorvalia.android.common.auth

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import org.lorvalia.android.R

class InputDialog(private val activity: Activity, private val options: Options) :
        MaybeOnSubscribe<String> {

    companion object {
        fun create(activity: Activity, options: Options): Maybe<String> = Maybe.create(InputDialog(activity, options))
    }

    /**
     * Reassigned on each subscribe; the focus listener reads its window, which is only used after
     * show has been called.
     */
    lateinit var dialog: AlertDialog

    override fun subscribe(emitter: MaybeEmitter<String>) {
        val editText = LayoutInflater.from(activity)
                .inflate(R.layout.input_dialog, null) as EditText

        // With no label given in Options, the positive button falls back to the shared action_set
        // string.
        val positiveButtonText = options.positiveButtonText
                ?: activity.getString(R.string.action_set).toString()

        dialog = AlertDialog.Builder(activity)
                .setView(editText)
                .setTitle(options.titleText)
                .setPositiveButton(positiveButtonText, PositiveClickListener(editText, emitter))
                .setNegativeButton(R.string.action_cancel, CancelClickListener(emitter))
                .create()

        // Selecting the whole default text lets typing replace it, so a default of "abc" is
        // selected from 0 to 3.
        if (options.defaultText.isNotEmpty()) {
            editText.setText(options.defaultText)
            editText.setSelection(0, options.defaultText.length)
        }

        dialog.show()

        // On focus, the soft keyboard is forced visible for the dialog window.
        editText.setOnFocusChangeListener { view, b ->
            if (b) {
                dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
            }
        }

    }


    private class PositiveClickListener(private val editText: EditText, private val emitter: MaybeEmitter<String>) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            // Text "  hi " emits "hi", while "   " counts as blank and completes with no value.
            if (editText.text.isNotBlank()) {
                emitter.onSuccess(editText.text.toString().trim())
            } else {
                emitter.onComplete()
            }
        }
    }

    private class CancelClickListener(private val emitter: MaybeEmitter<String>) : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            emitter.onComplete()
        }
    }

    data class Options(val defaultText: CharSequence = "",
                       val titleText: CharSequence? = null,
                       val positiveButtonText: CharSequence? = null)
}
