/*
 * Builds a dialog that shows a title, an image, a body title and message, one colored primary
 * button and an optional cancel button, all taken from a Model. The Model's style picks which of
 * the three primary buttons stays visible and how the image is tinted. The click and cancel
 * listeners set up in onCreate each resolve one shared SingleSubject and then dismiss the dialog.
 * observeResult shows the dialog and returns that subject, so callers learn whether it closed
 * through the primary button or by cancelling.
 */
package org.lorvalia.android.drive.active

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.SingleSubject
import java.io.Serializable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.setBackgroundTint
import org.lorvalia.android.common.extension.setTextOrHide

class InformationDialog(context: Context, private val model: Model) : AppCompatDialog(context) {

    enum class Result { BUTTON_CLICK, CANCEL }
    enum class Style { SUCCESS, WARNING, NEUTRAL }

    /**
     * SingleSubject keeps the first result and replays it to late subscribers, so it holds one
     * outcome per dialog and any later onSuccess call is ignored.
     */
    private val resultSubject = SingleSubject.create<Result>()

    /**
     * These ids belong to the layout set in onCreate, so the views are read only after
     * setContentView.
     */
    private val title: TextView by bindView(R.id.information_dialog_title)
    private val image: ImageView by bindView(R.id.information_dialog_image)
    private val bodyTitle: TextView by bindView(R.id.information_dialog_body_title)
    private val bodyMessage: TextView by bindView(R.id.information_dialog_body_message)
    private val btnSuccess: Button by bindView(R.id.information_dialog_button_success)
    private val btnWarning: Button by bindView(R.id.information_dialog_button_warning)
    private val btnNeutral: Button by bindView(R.id.information_dialog_button_neutral)
    private val btnCancel: Button by bindView(R.id.information_dialog_button_cancel)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before any of the bound views below are touched.
        setContentView(R.layout.information_dialog_fragment)

        title.text = model.title
        bodyTitle.text = model.bodyTitle
        bodyMessage.text = model.bodyMessage
        btnCancel.setTextOrHide(model.secondaryButtonText)
        image.setImageResource(model.imageRes)

        // Only one primary button survives: WARNING, for example, hides the success and neutral
        // buttons, shows btnWarning with primaryButtonText and tints the image with the warning
        // color.
        when (model.style) {
            Style.SUCCESS -> {
                btnWarning.visibility = View.GONE
                btnNeutral.visibility = View.GONE
                btnSuccess.setTextOrHide(model.primaryButtonText)
                image.setBackgroundTint(R.color.success)
            }
            Style.WARNING -> {
                btnSuccess.visibility = View.GONE
                btnNeutral.visibility = View.GONE
                btnWarning.setTextOrHide(model.primaryButtonText)
                image.setBackgroundTint(R.color.warning)
            }
            Style.NEUTRAL -> {
                btnSuccess.visibility = View.GONE
                btnWarning.visibility = View.GONE
                btnNeutral.setTextOrHide(model.primaryButtonText)
                image.setBackgroundTint(R.color.grey)
            }
        }

        // Merging all three button streams is harmless because the hidden ones cannot be tapped,
        // so in practice only the visible primary button reports BUTTON_CLICK.
        Observable.merge<Unit>(btnWarning.clicks(), btnSuccess.clicks(), btnNeutral.clicks()).subscribe {
            resultSubject.onSuccess(Result.BUTTON_CLICK)
            dismiss()
        }
        // A back press or other system cancel gives the same CANCEL result as the explicit cancel
        // button.
        setOnCancelListener {
            resultSubject.onSuccess(Result.CANCEL)
            dismiss()
        }
        btnCancel.clicks().subscribe {
            resultSubject.onSuccess(Result.CANCEL)
            dismiss()
        }
    }

    override fun show() {
        super.show()
    }

    // Shows the dialog and emits which way it was closed.
    fun observeResult(): Single<Result> {
        // This calls the base show directly, which runs onCreate and wires up the listeners before
        // the subject can resolve.
        super.show()
        return resultSubject
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A transparent window background leaves only the layout's own drawing visible around the
        // dialog.
        window!!.setBackgroundDrawableResource(R.color.transparent)
    }

    /**
     * Being Serializable lets the model be stored in a Bundle, and both button texts default to
     * null.
     */
    data class Model(
            val style: Style,
            val title: String,
            val imageRes: Int,
            val bodyTitle: String,
            val bodyMessage: String,
            val primaryButtonText: String? = null,
            val secondaryButtonText: String? = null
    ): Serializable

    companion object
}
