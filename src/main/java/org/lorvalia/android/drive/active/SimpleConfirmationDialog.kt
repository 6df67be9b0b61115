/*
 * Full-screen confirmation dialog driven by a serializable model. newInstance stores the model in
 * the fragment arguments, onViewCreated reads it to set texts, image and one of three styled
 * positive buttons, and show() adds the fragment and hands back a Maybe. The Maybe succeeds when a
 * positive button is pressed and completes empty when the fragment detaches without one. Instances
 * must come from newInstance, since the view setup requires the arguments.
 */
package org.lorvalia.android.drive.active

import android.content.Context
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Maybe
import io.reactivex.subjects.MaybeSubject
import java.io.Serializable
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.addFragment
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.setBackgroundTint
import org.lorvalia.android.common.extension.setTextOrHide

/**
 * Reusable Dialog that shows users a title, texts and an optional image, with a positive and an optional negative action button.
 */
class SimpleConfirmationDialog : DialogFragment() {
    private val title: TextView by bindView(R.id.simple_confirmation_dialog_title)
    private val image: ImageView by bindView(R.id.simple_confirmation_dialog_image)
    private val txtBold: TextView by bindView(R.id.simple_confirmation_dialog_bold_text)
    private val txtSmall: TextView by bindView(R.id.simple_confirmation_dialog_small_text)
    private val description: TextView by bindView(R.id.simple_confirmation_description)
    /**
     * The layout holds three positive buttons, and exactly one of them is made visible, depending
     * on the model's style.
     */
    private val btnPositiveSuccess: Button by bindView(R.id.simple_confirmation_positive_button_success)
    private val btnPositiveWarning: Button by bindView(R.id.simple_confirmation_positive_button_warning)
    private val btnPositiveNeutral: Button by bindView(R.id.simple_confirmation_positive_button_neutral)
    private val btnNegative: Button by bindView(R.id.simple_confirmation_negative_button)

    /**
     * The subject is shared by show() and the click listeners. After its first terminal signal,
     * later onSuccess or onComplete calls are ignored, so the first outcome is the one subscribers
     * see.
     */
    private val resultSubject = MaybeSubject.create<Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is built, so it takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Wunder_FullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.simple_confirmation_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the fragment was created without arguments, for example without going
        // through newInstance.
        val model = arguments!!.getSerializable(MODEL_KEY) as ConfirmationDialogModel

        title.setTextOrHide(model.title)
        txtBold.setTextOrHide(model.boldText)
        txtSmall.setTextOrHide(model.smallText)
        description.setTextOrHide(model.description)
        // The image is made visible only when a resource is given. Its background tint is still
        // set below for every style.
        model.imageRes?.let {
            image.visibility = View.VISIBLE
            image.setImageResource(it)
        }

        // customize layout with style
        when (model.style) {
            // Each style sets the model's positive text on its own button and a matching tint,
            // e.g. WARNING shows btnPositiveWarning and uses R.color.warning, while the other two
            // buttons are hidden.
            ConfirmationDialogStyle.SUCCESS -> {
                btnPositiveSuccess.visibility = View.VISIBLE
                btnPositiveWarning.visibility = View.GONE
                btnPositiveNeutral.visibility = View.GONE
                btnPositiveSuccess.text = model.positiveButtonText
                image.setBackgroundTint(R.color.success)
            }
            ConfirmationDialogStyle.WARNING -> {
                btnPositiveSuccess.visibility = View.GONE
                btnPositiveWarning.visibility = View.VISIBLE
                btnPositiveNeutral.visibility = View.GONE
                btnPositiveWarning.text = model.positiveButtonText
                image.setBackgroundTint(R.color.warning)
            }
            ConfirmationDialogStyle.NEUTRAL -> {
                btnPositiveSuccess.visibility = View.GONE
                btnPositiveWarning.visibility = View.GONE
                btnPositiveNeutral.visibility = View.VISIBLE
                btnPositiveNeutral.text = model.positiveButtonText
                image.setBackgroundTint(R.color.grey)
            }
        }
        // A null or empty negative text hides the button. When shown, it only dismisses, so a
        // subscriber then gets an empty completion from onDetach.
        if (model.negativeButtonText.isNullOrEmpty()) {
            btnNegative.visibility = View.GONE
        } else {
            btnNegative.text = model.negativeButtonText
            btnNegative.visibility = View.VISIBLE
        }

        // set click listeners
        btnNegative.setOnClickListener { dismiss() }
        // The success signal is emitted before dismiss(), so it wins over the onComplete that
        // detaching sends later.
        btnPositiveWarning.setOnClickListener {
            resultSubject.onSuccess(Unit)
            dismiss()
        }
        btnPositiveSuccess.setOnClickListener {
            resultSubject.onSuccess(Unit)
            dismiss()
        }
        btnPositiveNeutral.setOnClickListener {
            resultSubject.onSuccess(Unit)
            dismiss()
        }

    }

    /**
     * Any fragment already under TAG is removed and committed first, and then this one is added
     * under the same tag. The returned Maybe is the shared subject, so subscribe to it before the
     * user can tap.
     */
    fun show(manager: FragmentManager): Maybe<Unit> {
        val fragmentTransaction = manager.beginTransaction()
        val prev = manager.findFragmentByTag(TAG)
        if (prev != null) {
            fragmentTransaction.remove(prev)
        }
        fragmentTransaction.commit()
        addFragment(manager, TAG)
        return resultSubject
    }

    /**
     * Any dismissal that detaches the fragment without a positive press ends the Maybe empty.
     */
    override fun onDetach() {
        super.onDetach()
        resultSubject.onComplete()
    }

    companion object {
        private const val TAG = "SimpleConfirmationDialog"
        private const val MODEL_KEY = "org.lorvalia.android.extras.MODEL_KEY"

        /**
         * The model travels in the arguments Bundle under MODEL_KEY, which is why the model class
         * is Serializable.
         */
        fun newInstance(model: ConfirmationDialogModel): SimpleConfirmationDialog {
            val dialogFragment = SimpleConfirmationDialog()
            val args = Bundle().also { it.putSerializable(MODEL_KEY, model) }
            dialogFragment.arguments = args
            return dialogFragment
        }

        /**
         * This preset has no image and uses the SUCCESS style, and it reuses the title string as
         * the positive button text. The user's first name is formatted into the description.
         */
        fun buildRemoveFavoriteModel(context: Context, userFirstName: String): ConfirmationDialogModel {
            return ConfirmationDialogModel(
                    title = context.getString(R.string.favorite_carpoolers_remove_dialog_title),
                    description = context.getString(R.string.favorite_carpoolers_remove_dialog_description, userFirstName),
                    positiveButtonText = context.getString(R.string.favorite_carpoolers_remove_dialog_title),
                    negativeButtonText = context.getString(R.string.back),
                    style = SimpleConfirmationDialog.ConfirmationDialogStyle.SUCCESS
            )
        }
    }

    /**
     * positiveButtonText and style are required. Every other field may stay null, and each text
     * view hides itself through setTextOrHide.
     */
    data class ConfirmationDialogModel(
            val title: String? = null,
            val boldText: String? = null,
            val smallText: String? = null,
            val description: String? = null,
            val positiveButtonText: String,
            val negativeButtonText: String? = null,
            val imageRes: Int? = null,
            val style: ConfirmationDialogStyle
    ) : Serializable

    enum class ConfirmationDialogStyle {
        SUCCESS, WARNING, NEUTRAL
    }
}
