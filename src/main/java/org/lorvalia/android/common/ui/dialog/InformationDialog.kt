/*
 * Shows a bottom-sheet dialog filled from a serializable Model and reports which button was
 * pressed, or a cancel, as an RxJava stream. The layout is set in init, onCreate fills the views
 * from the model, and a one-pass pre-draw listener applies the background and margins for the
 * chosen DialogStyle. Callers get results by subscribing through firstResult or observeInternal:
 * subscribing shows the dialog and disposing dismisses it. Each click or cancel emits into one
 * PublishSubject, which is completed on cancel and, when dismissOnClick is set, on either button
 * click.
 */
package org.lorvalia.android.common.ui.dialog

import android.content.Context
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindOptionalView
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.setTextOrGone
import org.lorvalia.android.common.extension.setTextStyle
import org.lorvalia.android.common.ui.R
import org.lorvalia.android.common.ui.widget.LoadingView
import java.io.Serializable

open class InformationDialog(context: Context, val model: Model) :
    BottomSheetDialog(context, R.style.Theme_Wunder_BottomSheetDialog) {
    /**
     * A PublishSubject passes values only to current subscribers, so results emitted while nothing
     * is subscribed are lost.
     */
    private val resultSubject = PublishSubject.create<Result>()
    private val image: ImageView by bindView(R.id.information_dialog_image)
    private val bodyTitle: TextView by bindView(R.id.information_dialog_body_title)
    private val bodyMessage: TextView by bindView(R.id.information_dialog_body_message)
    private val container: ViewGroup by bindView(R.id.information_dialog_custom_view_container)
    protected val btnPrimary: Button by bindView(R.id.information_dialog_button_success)
    private val btnSecondary: Button by bindView(R.id.information_dialog_button_cancel)
    private val loadingView: LoadingView by bindView(R.id.information_dialog_loading_view)
    private val buttonLayout: View by bindView(R.id.information_dialog_button_layout)

    /**
     * Dimension values are read as Float and cut to Int with toInt() when used as margins.
     */
    private val GRID_3: Float by bindDimen(R.dimen.grid_3)
    private val GRID_6: Float by bindDimen(R.dimen.grid_6)
    private val GRID_7: Float by bindDimen(R.dimen.grid_7)
    /**
     * Nullable, and every use below is null-safe, so a missing sheet frame only skips the
     * background and behaviour setup.
     */
    private val bottomSheet: FrameLayout? by bindOptionalView(android.support.design.R.id.design_bottom_sheet)

    init {
        // Set here so the layout is in place before onCreate touches any of the bound views.
        setContentView(R.layout.information_dialog_fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view: View = bodyMessage
        val viewTreeObserver: ViewTreeObserver = view.viewTreeObserver
        // Styling waits until just before the first draw, when layout params are available, and
        // the listener removes itself after one pass.
        viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // Themed uses the drawable background with wide message margins (grid_7) and
                    // narrow button margins (grid_3); Plain uses white with the reverse (grid_3
                    // message, grid_6 buttons).
                    if (model.dialogStyle == DialogStyle.Themed) {
                        bottomSheet?.background = AppCompatResources.getDrawable(context, R.drawable.dialog_background)

                        // The cast assumes the parent hands out MarginLayoutParams; assigning the
                        // params back makes the view lay out again.
                        val params: ViewGroup.MarginLayoutParams = bodyMessage.layoutParams as ViewGroup.MarginLayoutParams
                        params.marginStart = GRID_7.toInt()
                        params.marginEnd = GRID_7.toInt()
                        bodyMessage.layoutParams = params

                        val buttonParams: ViewGroup.MarginLayoutParams = buttonLayout.layoutParams as ViewGroup.MarginLayoutParams
                        buttonParams.marginStart = GRID_3.toInt()
                        buttonParams.marginEnd = GRID_3.toInt()
                        buttonLayout.layoutParams = buttonParams
                    } else if (model.dialogStyle == DialogStyle.Plain) {
                        bottomSheet?.background = ColorDrawable(ContextCompat.getColor(context, R.color.white))

                        val params: ViewGroup.MarginLayoutParams = bodyMessage.layoutParams as ViewGroup.MarginLayoutParams
                        params.marginStart = GRID_3.toInt()
                        params.marginEnd = GRID_3.toInt()
                        bodyMessage.layoutParams = params

                        val buttonParams: ViewGroup.MarginLayoutParams = buttonLayout.layoutParams as ViewGroup.MarginLayoutParams
                        buttonParams.marginStart = GRID_6.toInt()
                        buttonParams.marginEnd = GRID_6.toInt()
                        buttonLayout.layoutParams = buttonParams
                    }

                    // The observer captured in onCreate can be dead by now, so the listener is
                    // then removed from the view's current observer instead.
                    if (viewTreeObserver.isAlive) {
                        viewTreeObserver.removeOnPreDrawListener(this)
                    } else {
                        view.viewTreeObserver.removeOnPreDrawListener(this)
                    }
                    // Returning true lets this frame draw, with the new margins applied on a later
                    // layout pass.
                    return true
                }
            })

        bodyTitle.setTextOrGone(model.bodyTitle)
        bodyMessage.setTextOrGone(model.bodyMessage)
        btnPrimary.text = model.primaryButtonText
        btnSecondary.setTextOrGone(model.secondaryButtonText)
        btnPrimary.setTextStyle(model.styleResId)

        // Glide loads the drawable asynchronously; the image view is shown only when a resource id
        // is given.
        if (model.imageRes != null) {
            Glide.with(context)
                .load(model.imageRes)
                .into(image)
            image.visibility = View.VISIBLE
        } else {
            image.visibility = View.GONE
        }

        // A layout id of 0 means no custom view; padding, when set, is applied equally on all four
        // sides before the layout is inflated into the container.
        if (model.customViewLayoutRes != 0) {
            model.padding?.let {
                container.setPadding(it, it, it, it)
            }

            LayoutInflater.from(context).inflate(model.customViewLayoutRes, container, true)
            container.visibility = View.VISIBLE
        } else {
            container.visibility = View.GONE
        }

        // With dismissOnClick false the subject stays open, so every click emits again and the
        // dialog stays up until the caller dismisses it.
        btnPrimary.setOnClickListener {
            resultSubject.onNext(Result.BUTTON_PRIMARY)

            if (model.dismissOnClick) {
                resultSubject.onComplete()
                dismiss()
            }
        }

        btnSecondary.setOnClickListener {
            resultSubject.onNext(Result.BUTTON_SECONDARY)

            if (model.dismissOnClick) {
                resultSubject.onComplete()
                dismiss()
            }
        }

        // Cancelling always completes the stream and dismisses, whatever dismissOnClick says.
        setOnCancelListener {
            resultSubject.onNext(Result.CANCEL)
            resultSubject.onComplete()
            dismiss()
        }

        // The sheet state from the model is applied each time the dialog is shown; isHideable lets
        // the user drag the sheet away.
        setOnShowListener {
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = model.initialState
                BottomSheetBehavior.from(it).isHideable = true
            }
        }
    }

    fun showLoading() {
        loadingView.showLoading()
    }

    fun hideLoading() {
        loadingView.hide()
    }

    /**
     * Showing this way subscribes nothing, so results reach only subscribers that already exist.
     */
    override fun show() {
        super.show()
    }

    /**
     * firstOrError ends after the first result, and the disposal that follows dismisses the
     * dialog; a completion with no value before it, which the shown code never produces, would
     * give a NoSuchElementException.
     */
    open fun firstResult(): Single<Result> = observeInternal().firstOrError()

    // Subscribing shows the dialog, disposing dismisses it
    protected fun observeInternal(): Observable<Result> =
        resultSubject
            .doOnSubscribe { superShow() }
            .doOnDispose { dismiss() }

    /**
     * Calls BottomSheetDialog.show directly, bypassing any subclass override of show.
     */
    private fun superShow() {
        super.show()
    }

    enum class Result {
        BUTTON_PRIMARY, BUTTON_SECONDARY, CANCEL
    }

    /**
     * Serializable so a Model can be stored whole; initialState takes a BottomSheetBehavior state
     * constant such as STATE_EXPANDED.
     */
    data class Model(
        @DrawableRes val imageRes: Int? = null,
        val bodyTitle: CharSequence? = null,
        val bodyMessage: CharSequence? = null,
        @LayoutRes val customViewLayoutRes: Int = 0,
        val primaryButtonText: CharSequence,
        val secondaryButtonText: CharSequence? = null,
        val dismissOnClick: Boolean = true,
        val initialState: Int = BottomSheetBehavior.STATE_EXPANDED,
        @StyleRes val styleResId: Int = R.style.Widget_Wunder_Button_Blue,
        val dialogStyle: DialogStyle = DialogStyle.Themed,
        val padding: Int? = null
    ) : Serializable

    /**
     * readResolve returns the single object after deserialization, so the == checks in onPreDraw
     * still match; a separate copy would match neither branch and no styling would be applied.
     */
    sealed class DialogStyle : Serializable {
        object Plain : DialogStyle() {
            private fun readResolve(): Any = Plain
        }
        object Themed : DialogStyle() {
            private fun readResolve(): Any = Themed
        }
    }
}
