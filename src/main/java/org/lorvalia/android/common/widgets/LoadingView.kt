/*
 * A FrameLayout that starts hidden and shows one of three states from its inflated layout: a
 * loading spinner, an error with a retry button, or an empty state with an optional action button.
 * Every show and hide goes through DelayedVisibilityController, and each error or empty state is
 * filled in inside its hide callback. Network errors also register a reconnect retry with
 * ConnectivityRetrier. Both that retry and a retry-button tap go through retry(), which emits on
 * retries(). Styled attributes fix overlay-versus-fullscreen mode and spinner size once at init,
 * and detaching cancels any pending retry and resets the delay controller.
 */
package org.lorvalia.android.common.widgets

import android.animation.Animator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.v4.view.animation.FastOutSlowInInterpolator
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.apollographql.apollo.exception.ApolloNetworkException
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.R.styleable
import org.lorvalia.android.common.ConnectivityRetrier
import org.lorvalia.android.common.DelayedVisibilityController
import org.lorvalia.android.common.extension.findDimen
import org.lorvalia.android.common.extension.findView
import org.lorvalia.android.common.extension.getErrorMessage

class LoadingView(context: Context, attributeSet: AttributeSet) : FrameLayout(context, attributeSet) {

    private val attributes: AttributeSet = attributeSet
    private val description: TextView by findView(R.id.description)
    private val title: TextView by findView(R.id.title)
    private val icon: ImageView by findView(R.id.icon)
    private val action: Button by findView(R.id.action)
    private val progressBar: View by findView(R.id.progress_bar)
    private val backgroundTarget: View by findView(R.id.background)

    /**
     * This holds the pending reconnect retry, which is cancelled on every retry and on detach.
     */
    private val disposables = ConnectivityRetrier(context)
    private val delayedRunner = DelayedVisibilityController()

    /**
     * Both subjects are PublishSubjects, so a subscriber only receives clicks and retries that
     * happen after it subscribes.
     */
    private val retrySubject = PublishSubject.create<Unit>()
    private val actionSubject = PublishSubject.create<Unit>()

    private var uiMode = UiMode.FULLSCREEN
    private var progressSize = ProgressSize.DEFAULT

    private val progressMiniSize by findDimen(R.dimen.grid_5)
    private val progressMediumSize by findDimen(R.dimen.grid_8)
    private val buttonMiniSize by findDimen(R.dimen.grid_6)

    private val revealEnabled = true
    private var revealAnimator: Animator? = null

    fun retries(): Observable<Unit> = retrySubject
    fun actionClicks(): Observable<Unit> = actionSubject

    init {
        View.inflate(context, R.layout.loading_layout, this)
        isClickable = true
        // The view stays GONE until showLoading, showError or showEmpty makes it visible.
        visibility = View.GONE
        readAttributes()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        disposables.cancel()
        delayedRunner.reset()
    }

    /**
     * resetViews makes the view visible at once with every child hidden. In overlay mode alpha is
     * 0, so nothing appears until the delayed block sets alpha to 1 and shows the spinner. In
     * fullscreen mode the background is covered immediately while the spinner waits for the delay.
     */
    fun showLoading(withDelay: Boolean = true) {
        resetViews()
        delayedRunner.show({
            animateReveal {
                progressBar.visibility = View.VISIBLE
                alpha = 1.0f
            }
        }, if (withDelay) DelayedVisibilityController.showDelay else 0)
    }

    fun hide() {
        delayedRunner.hide {
            visibility = View.GONE
        }
    }

    fun showError(throwable: Throwable) {
        // Only ApolloNetworkException schedules an automatic retry on reconnect. Any other error
        // can only be retried with the button.
        when (throwable) {
            is ApolloNetworkException -> disposables.retryWhenConnected { retry() }
        }
        delayedRunner.hide {
            val errorMessage = context.resources.getString(R.string.something_went_wrong)
            applyContent(null, R.drawable.ic_error_grey_24dp,
                    errorMessage, throwable.getErrorMessage(context), R.string.action_try_again)
            // Each state replaces the button's click listener, so after showEmpty the same button
            // emits on actionClicks() instead of retrying.
            action.setOnClickListener { retry() }
        }
    }

    fun showEmpty(@DrawableRes iconRes: Int, title: String, description: String, actionText: Int? = null) {
        delayedRunner.hide {
            applyContent(R.drawable.circle_grey, iconRes, title, description, actionText)
            action.setOnClickListener { actionSubject.onNext(Unit) }
        }
    }

    private fun retry() {
        // Cancelling first stops a pending reconnect callback from firing a second retry after a
        // button tap.
        disposables.cancel()
        retrySubject.onNext(Unit)
    }

    private fun readAttributes() {
        val array = context.obtainStyledAttributes(attributes, styleable.LoadingView)
        // Attributes are read by raw index into the LoadingView styleable, with 1 for mode and 0
        // for size. A mode value of 0 means FULLSCREEN and any other value means OVERLAY.
        uiMode = if (array.getInt(1, UiMode.FULLSCREEN.ordinal) == 0) {
            UiMode.FULLSCREEN
        } else {
            UiMode.OVERLAY
        }
        applyUiMode(uiMode)

        // Any unknown size value falls back to DEFAULT.
        progressSize = when (array.getInt(0, ProgressSize.DEFAULT.ordinal)) {
            0 -> ProgressSize.DEFAULT
            1 -> ProgressSize.MINI
            2 -> ProgressSize.MEDIUM
            else -> ProgressSize.DEFAULT
        }
        applyProgressSize(progressSize)

        array.recycle()
    }

    private fun applyUiMode(mode: UiMode) {
        when (mode) {
            // In overlay mode the background is drawn at 70% opacity so the content underneath
            // shows through.
            LoadingView.UiMode.OVERLAY -> backgroundTarget.alpha = 0.7f
            else -> Unit
        }
    }

    private fun applyProgressSize(size: ProgressSize) {
        when (size) {
            ProgressSize.DEFAULT -> Unit
            ProgressSize.MINI -> {
                // This edits the layout params created at inflation. It runs during init, before
                // the first layout pass, and the dimension is truncated to whole pixels.
                progressBar.layoutParams.width = progressMiniSize.toInt()
                progressBar.layoutParams.height = progressMiniSize.toInt()
            }
            ProgressSize.MEDIUM -> {
                progressBar.layoutParams.width = progressMediumSize.toInt()
                progressBar.layoutParams.height = progressMediumSize.toInt()
            }
        }

    }

    private fun resetViews() {
        alpha = if (uiMode == UiMode.FULLSCREEN) 1.0f else 0.0f

        visibility = View.VISIBLE
        description.visibility = View.GONE
        title.visibility = View.GONE
        action.visibility = View.GONE
        icon.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    // Circular reveal is only used for overlays that are attached on Lollipop and newer
    @SuppressLint("ObsoleteSdkInt")
    private fun animateReveal(block: () -> Unit) {
        // The reveal only runs for a non-fullscreen view that is attached, on Lollipop or newer.
        // Otherwise the block just runs with no animation.
        if (revealEnabled && backgroundTarget.isAttachedToWindow && uiMode != UiMode.FULLSCREEN && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Any earlier reveal is cancelled and its listeners removed, so two reveals never run
            // on the background at once.
            revealAnimator?.cancel()
            revealAnimator?.removeAllListeners()

            // The final radius reaches from the center to a corner. For a 400x300 view that is
            // hypot(200, 150) = 250.
            revealAnimator = ViewAnimationUtils.createCircularReveal(backgroundTarget, width / 2, height / 2, 0f, Math.hypot(width.toDouble() / 2, height.toDouble() / 2).toFloat())
            revealAnimator?.interpolator = FastOutSlowInInterpolator()
            revealAnimator?.start()

            // The block runs right away, so the spinner appears while the reveal is still
            // animating.
            block()
        } else {
            block()
        }
    }

    /**
     * The action button is shown only when actionText is given. In MINI or MEDIUM size, a non-null
     * description and the icon keep their current visibility rather than being shown. With a
     * background resource the icon is centered over it; without one, the icon stretches with
     * FIT_XY and no background.
     */
    private fun applyContent(@DrawableRes iconBackground: Int? = null, @DrawableRes iconRes: Int = R.drawable.ic_error_grey_24dp, titleText: String = context.resources.getString(R.string.something_went_wrong), descriptionText: String? = null, actionText: Int? = null) {
        progressBar.visibility = View.GONE
        if (actionText == null) {
            action.visibility = View.GONE
        } else {
            action.visibility = View.VISIBLE
            action.setText(actionText)
        }
        if (descriptionText == null) {
            description.visibility = View.GONE
        } else if (progressSize == ProgressSize.DEFAULT) {
            description.visibility = View.VISIBLE
            description.text = descriptionText
        }
        title.text = titleText
        icon.setImageDrawable(AppCompatResources.getDrawable(context, iconRes))
        if (iconBackground != null) {
            icon.setBackgroundResource(iconBackground)
            icon.scaleType = ImageView.ScaleType.CENTER
        } else {
            icon.background = null
            icon.scaleType = ImageView.ScaleType.FIT_XY
        }

        title.visibility = View.VISIBLE
        if (progressSize == LoadingView.ProgressSize.DEFAULT) {
            icon.visibility = View.VISIBLE
        }

        visibility = View.VISIBLE

    }

    private enum class UiMode {
        FULLSCREEN, OVERLAY
    }

    private enum class ProgressSize {
        DEFAULT, MINI, MEDIUM
    }

}
