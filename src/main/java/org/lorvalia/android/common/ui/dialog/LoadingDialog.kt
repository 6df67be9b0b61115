/*
 * A full-screen, non-cancelable dialog that shows a looping progress animation, then a success or
 * error result, then dismisses itself and runs a caller's callback. Each public method calls
 * show() and passes its view changes to a shared ActionQueue: showProgress uses replaceWith, while
 * showError, showSuccess and hideProgress use enqueue. A result closes through timerFor. timerFor
 * emits after a fixed delay, or when dispatchTouchEvent forwards a touch while a result icon is
 * visible. The queue is cleared when the dialog is detached from its window.
 */
package org.lorvalia.android.common.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.lorvalia.android.common.ActionQueue
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.immersive
import org.lorvalia.android.common.network.messageFor
import org.lorvalia.android.common.rx.withMinimumDuration
import org.lorvalia.android.common.ui.R
import org.lorvalia.android.common.ui.animation.AnimatedVectorHelper

class LoadingDialog(context: Context, private val immersiveStatusBar: Boolean = false) : AlertDialog(context, R.style.Theme_Wunder_FullScreen) {
    companion object {
        enum class ResultState { SUCCESS, ERROR }
    }

    private val errorIcon by bindView<View>(R.id.loading_dialog_error_icon)
    private val errorText by bindView<TextView>(R.id.loading_dialog_error_message)
    private val successIcon by bindView<View>(R.id.loading_dialog_success_icon)
    private val successText by bindView<View>(R.id.loading_dialog_success_message)
    private val progressView by bindView<View>(R.id.loading_dialog_progress)
    private val dialogView by bindView<View>(R.id.dialog_layout)
    private val animatingImage by bindView<ImageView>(R.id.animating_image)
    private val loadingTitle by bindView<TextView>(R.id.loading_dialog_title)

    private val animatedVectorHelper = AnimatedVectorHelper()
    private val dialogQueue = ActionQueue()

    private val touchSubject = PublishSubject.create<Unit>()

    init {
        // The back key cannot close this dialog, so it closes only through the dismiss calls in
        // the result and hide paths, or an outside dismiss().
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The immersive, transparent status bar is applied only when the caller asked for it and
        // the device runs API 23 or higher. Otherwise the theme's default status bar is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && immersiveStatusBar) {
            window!!.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window!!.setStatusBarColor(Color.TRANSPARENT)
            window!!.immersive()
        }
        setContentView(R.layout.loading_dialog)
        // The window size is set to MATCH_PARENT after setContentView. The attributes are assigned
        // back to the window so the full-screen size takes effect.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes = params
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any actions the queue still holds once the window is gone.
        dialogQueue.clear()
    }

    fun showProgress(message: Int = R.string.loading_dialog_loading) {
        // Dim is zero and content alpha is 0 until the queued block runs. The block then sets the
        // title, restores the 0.7 dim and sets alpha to 1, so nothing partial is visible before
        // then.
        clearDim()
        show()
        progressView.visibility = View.VISIBLE
        dialogView.alpha = 0f
        dialogQueue.replaceWith {
            loadingTitle.text = context.getString(message)
            dimBackground()
            errorIcon.visibility = View.INVISIBLE
            errorText.visibility = View.INVISIBLE
            successIcon.visibility = View.INVISIBLE
            successText.visibility = View.INVISIBLE
            progressView.visibility = View.VISIBLE
            startAnimation()
            dialogView.alpha = 1f
        }


    }

    /**
     * A 0.7 dim is used whenever content is visible; clearDim sets it to 0 while content is
     * hidden.
     */
    private fun dimBackground() {
        window!!.setDimAmount(0.7f)
    }

    private fun clearDim() {
        window!!.setDimAmount(0.0f)
    }

    fun showError(message: Int, callback: () -> Unit = {}) {
        showError(context.resources.getString(message), callback)
    }

    fun showError(error: Throwable, callback: () -> Unit = {}) {
        // messageFor can return null. In that case the generic loading_dialog_error string is
        // shown.
        showError(messageFor(error) ?: context.resources.getString(R.string.loading_dialog_error), callback)
    }

    private fun showError(error: String, callback: () -> Unit) {
        show()
        // The text is set at once, outside the queue, so it is already in place when the queued
        // block makes it visible.
        errorText.text = error
        dialogQueue.enqueue {
            stopAnimation()
            dimBackground()
            errorIcon.visibility = View.VISIBLE
            errorText.visibility = View.VISIBLE
            successIcon.visibility = View.INVISIBLE
            successText.visibility = View.INVISIBLE
            progressView.visibility = View.INVISIBLE
            dialogView.alpha = 1f


            // The first emission hides the error views, closes the dialog through AlertDialog's
            // dismiss and then invokes the callback.
            timerFor(ResultState.ERROR)
                    .subscribe {
                        errorIcon.visibility = View.INVISIBLE
                        errorText.visibility = View.INVISIBLE
                        super.dismiss()
                        callback.invoke()
                    }
        }
    }

    fun showSuccess(callback: () -> Unit = {}) {
        show()
        // The animation stops here, before the queued block runs; showError stops it inside its
        // block instead.
        stopAnimation()
        dialogQueue.enqueue {
            dimBackground()
            errorIcon.visibility = View.INVISIBLE
            errorText.visibility = View.INVISIBLE
            progressView.visibility = View.INVISIBLE
            successIcon.visibility = View.VISIBLE
            successText.visibility = View.VISIBLE
            dialogView.alpha = 1f

            timerFor(ResultState.SUCCESS)
                    .subscribe {
                        successIcon.visibility = View.INVISIBLE
                        successText.visibility = View.INVISIBLE
                        super.dismiss()
                        callback.invoke()
                    }
        }
    }

    fun hideProgress(callback: () -> Unit = {}) {
        // hideProgress does not call show(). It dismisses, stops the animation and then runs the
        // callback, in that order.
        dialogQueue.enqueue {
            super.dismiss()
            stopAnimation()
            callback.invoke()
        }
    }

    override fun hide() {
        super.hide()
    }

    override fun dismiss() {
        super.dismiss()
    }

    // Emits when the result's display time runs out or when the user touches the dialog.
    private fun timerFor(resultState: ResultState): Observable<Unit> {
        // Example: a success result closes after 600 ms; an error result closes after 3000 ms if
        // it is not touched.
        val delay = when (resultState) {
            ResultState.SUCCESS -> 600L
            ResultState.ERROR -> 3000L
        }
        // The timer's Long is mapped to Unit so it can merge with touch events. take(1) ends the
        // stream on whichever comes first, and observeOn keeps the view changes on the main
        // thread.
        return Observable.timer(delay, TimeUnit.MILLISECONDS)
                .map { Unit }
                .mergeWith(touchSubject)
                .withMinimumDuration(600)
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Touches are forwarded only while a result icon is showing, so taps during progress never
        // reach the subject. The event is always passed on to super.
        if (errorIcon.visibility == View.VISIBLE || successIcon.visibility == View.VISIBLE) {
            touchSubject.onNext(Unit)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun startAnimation() {
        // isRepeat keeps the vector animation looping until stopAnimation is called.
        animatedVectorHelper.start(animatingImage, R.drawable.wunder_animated_vector_drawable, isRepeat = true)
    }

    private fun stopAnimation() {
        animatedVectorHelper.stop()
    }
}
