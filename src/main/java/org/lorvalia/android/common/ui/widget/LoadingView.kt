/*
 * A frame layout that covers other content with one of three states: loading (a progress bar or an
 * inflated skeleton layout), an error with a retry button, or an empty state with an optional
 * action button. Styled attributes are read once during construction and fix the overlay or
 * fullscreen mode, the skeleton, the progress size and the background. showLoading hands its work
 * to the ActionQueue through enqueue, while hide, showError and showEmptyView use runOrEnqueue, so
 * the order of visible changes follows that queue. Retry clicks and automatic network retries both
 * end in retry(), which emits on retryEvents; empty-state button clicks emit on emptyActionEvents.
 */
package org.lorvalia.android.common.ui.widget

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlin.math.hypot
import org.lorvalia.android.common.ActionQueue
import org.lorvalia.android.common.extension.animateAlpha
import org.lorvalia.android.common.extension.bindDimen
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.cancelAnimations
import org.lorvalia.android.common.extension.childViews
import org.lorvalia.android.common.network.NetworkException
import org.lorvalia.android.common.network.RetryHandler
import org.lorvalia.android.common.network.messageFor
import org.lorvalia.android.common.ui.R

/**
 * The attribute set is kept as a field because initAttributes reads it after inflation, and it is
 * non-null, so a set must always be supplied.
 */
class LoadingView(
        context: Context,
        private val attributeSet: AttributeSet
) : FrameLayout(context, attributeSet) {

    private val description by bindView<TextView>(R.id.description)
    private val title by bindView<TextView>(R.id.title)
    private val icon by bindView<ImageView>(R.id.icon)
    private val action by bindView<Button>(R.id.action)
    private val backgroundView by bindView<View>(R.id.background)
    private val loadingBar by bindView<View>(R.id.loading_bar)
    private val progressView by bindView<View>(R.id.progress_view)
    private val skeletonView by bindView<ViewGroup>(R.id.skeleton_view)
    private val progressMiniSize by bindDimen(R.dimen.grid_5)
    private val progressMediumSize by bindDimen(R.dimen.grid_8)
    /**
     * Assigned in initAttributes during init, so it is set before any other method can run.
     */
    private lateinit var loadingBackgroundDrawable: Drawable

    private val retryHandler = RetryHandler(context)
    private val actionQueue = ActionQueue()
    /**
     * PublishSubject keeps no replay, so retry or action events fired while nobody is subscribed
     * are lost.
     */
    private val retrySubject = PublishSubject.create<Unit>()
    private val emptyActionSubject = PublishSubject.create<Unit>()

    /**
     * These defaults are overwritten by initAttributes from the styled attributes.
     */
    private var uiMode = UiMode.FULLSCREEN
    private var progressSize = ProgressSize.DEFAULT

    private enum class ProgressSize {
        DEFAULT, MINI, MEDIUM
    }

    private enum class UiMode {
        FULLSCREEN, OVERLAY
    }

    /**
     * Inflation must come before initAttributes because the bound child views only exist
     * afterwards; being clickable stops touches from reaching the views underneath while this view
     * is shown.
     */
    init {
        inflate(context, R.layout.loading_layout, this)
        isClickable = true
        visibility = GONE
        initAttributes()
    }

    fun retryEvents(): Observable<Unit> = retrySubject

    fun emptyActionEvents(): Observable<Unit> = emptyActionSubject

    private fun initAttributes() {
        context
                .obtainStyledAttributes(attributeSet, R.styleable.LoadingView)
                .apply {
                    // Only ordinal 0 maps to FULLSCREEN; any other value, such as 1 or 5, gives
                    // OVERLAY.
                    uiMode =
                            getInt(R.styleable.LoadingView_uiMode, UiMode.FULLSCREEN.ordinal)
                                    .let { if (it == 0) UiMode.FULLSCREEN else UiMode.OVERLAY }

                    // The -1 fallback means no skeleton attribute, so the plain loading bar stays.
                    setLoadingStyle(getResourceId(R.styleable.LoadingView_skeletonLayout, -1))

                    applyUiMode(uiMode)

                    // Unknown values fall back to DEFAULT, so 3 becomes DEFAULT just as 0 does.
                    progressSize = getInt(R.styleable.LoadingView_progressSize, ProgressSize.DEFAULT.ordinal)
                            .let {
                                when (it) {
                                    0 -> ProgressSize.DEFAULT
                                    1 -> ProgressSize.MINI
                                    2 -> ProgressSize.MEDIUM
                                    else -> ProgressSize.DEFAULT
                                }
                            }

                    applyProgressSize(progressSize)

                    // uiMode must already be read here because the fallback color depends on it:
                    // bone_grey for overlay, light_grey for fullscreen.
                    loadingBackgroundDrawable =
                            if (hasValue(R.styleable.LoadingView_loadingBackground)) {
                                getDrawable(R.styleable.LoadingView_loadingBackground)!!
                            } else {
                                ColorDrawable(ContextCompat.getColor(context, if (uiMode == UiMode.OVERLAY) {
                                    R.color.bone_grey
                                } else {
                                    R.color.light_grey
                                }))
                            }

                    applyBackground(loadingBackgroundDrawable)
                }.recycle()

    }

    private fun setLoadingStyle(layoutRes: Int) {
        // A skeleton replaces the loading bar; without one, the bar keeps its layout visibility.
        if (layoutRes != -1) {
            inflateSkeleton(layoutRes)
            skeletonView.visibility = VISIBLE
            loadingBar.visibility = GONE
        }
    }

    private fun inflateSkeleton(layoutRes: Int) {
        // Inflating with attachToRoot false and then adding explicitly gives the child layout
        // params generated from skeletonView.
        skeletonView.addView(LayoutInflater.from(context).inflate(layoutRes, skeletonView, false))

        // Scroll views in the placeholder get a listener that swallows touches, so the skeleton
        // cannot be scrolled.
        skeletonView.childViews().filterIsInstance<ScrollView>().forEach { it.setOnTouchListener(ConsumeTouchListener) }
    }

    private fun applyUiMode(mode: UiMode) {
        when (mode) {
            // Partial opacity lets the content behind an overlay show through.
            UiMode.OVERLAY -> backgroundView.alpha = 0.7f
            UiMode.FULLSCREEN -> Unit
        }
    }

    private fun applyProgressSize(size: ProgressSize) {
        when (size) {
            ProgressSize.DEFAULT -> {
                //no-op
            }
            ProgressSize.MINI -> {
                // The dimension is a pixel float and is truncated to whole pixels.
                loadingBar.layoutParams.width = progressMiniSize.toInt()
                loadingBar.layoutParams.height = progressMiniSize.toInt()
            }

            ProgressSize.MEDIUM -> {
                loadingBar.layoutParams.width = progressMediumSize.toInt()
                loadingBar.layoutParams.height = progressMediumSize.toInt()
            }

        }
        // The layout params were changed in place, so a new layout pass is needed for the size to
        // apply.
        loadingBar.requestLayout()
    }

    private fun applyBackground(drawable: Drawable) {
        backgroundView.background = drawable
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        retryHandler.cancel()
        actionQueue.clear()
    }

    fun showLoading() {
        cancelAnimations()
        // Fullscreen mode becomes visible at once, before the queued block runs; overlay mode
        // stays hidden until then.
        if (uiMode == UiMode.FULLSCREEN) {
            visibility = View.VISIBLE
        }
        actionQueue.enqueue {
            // Alpha is reset because an animated hide fades the view to 0 and leaves it there.
            alpha = 1f
            visibility = View.VISIBLE
            description.visibility = View.GONE
            title.visibility = View.GONE
            action.visibility = View.GONE
            icon.visibility = View.GONE
            progressView.visibility = View.VISIBLE
            when (uiMode) {
                UiMode.FULLSCREEN -> {
                    //no-op
                }
                UiMode.OVERLAY -> animateReveal()
            }
        }
    }

    fun hide(animated: Boolean = false) {
        actionQueue.runOrEnqueue {
            if (animated) {
                // Visibility becomes GONE only after the fade ends, through the callback.
                animateAlpha(0f) { visibility = View.GONE }
            } else {
                visibility = View.GONE
            }
        }
    }

    @SuppressLint("ObsoleteSdkInt", "NewApi")
    private fun animateReveal() {
        if (!revealEnabled) {
            return
        }

        // The circular reveal needs an attached view and API 21 or later; otherwise the progress
        // view simply appears with no animation.
        if (backgroundView.isAttachedToWindow && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal is centered on the parent's midpoint, and its end radius is half the
            // parent's diagonal so the circle reaches the corners: a 1080×1920 parent gives center
            // (540, 960) and radius hypot(540, 960) ≈ 1101.4.
            val circularReveal = ViewAnimationUtils.createCircularReveal(
                    backgroundView,
                    (parent as ViewGroup).width / 2,
                    (parent as ViewGroup).height / 2,
                    0f,
                    hypot(((parent as ViewGroup).width / 2.0), ((parent as ViewGroup).height / 2.0)).toFloat()
            )

            // Starting at 0 lets the progress view fade in together with the reveal.
            progressView.alpha = 0.0f
            val alphaAnim = ObjectAnimator.ofFloat(progressView, "alpha", 1.0f)

            AnimatorSet().apply {
                // Both animators share this 350 ms duration and interpolator because they are
                // played together.
                duration = 350L
                interpolator = android.support.v4.view.animation.FastOutSlowInInterpolator()
                playTogether(circularReveal, alphaAnim)
                start()
            }

        }
    }

    private val revealEnabled: Boolean = true

    fun showError(throwable: Throwable) {
        cancelAnimations()
        // Only network failures schedule an automatic retry; any other error waits for the button.
        if (throwable is NetworkException) {
            retryHandler.retryOnFailure { retry() }
        }
        actionQueue.runOrEnqueue {
            showContent(null,
                    R.drawable.ic_error_grey_24dp,
                    context.resources.getString(R.string.something_went_wrong),
                    throwable.messageFor(),
                    R.string.action_try_again)

            // The button uses the same retry path as the automatic retry.
            action.setOnClickListener { retry() }
        }
    }

    private fun retry() {
        // Cancelling first means a manual retry does not leave an automatic one pending, so one
        // emission follows each retry.
        retryHandler.cancel()
        retrySubject.onNext(Unit)
    }

    /**
     * With the default background the icon sits centered in a grey circle; passing null draws the
     * icon stretched with no background.
     */
    fun showEmptyView(@DrawableRes iconRes: Int, title: CharSequence, descriptionText: CharSequence?,
                      @StringRes actionText: Int? = null,
                      @DrawableRes background: Int? = R.drawable.circle_grey) {
        cancelAnimations()
        actionQueue.runOrEnqueue {
            showContent(background, iconRes, title, descriptionText, actionText)
            // The listener is set even when actionText is null and the button is hidden.
            action.setOnClickListener {
                emptyActionSubject.onNext(Unit)
            }
        }
    }

    /**
     * showContent switches from progress to content: it hides the progress view, fills the title,
     * icon, description and action, and makes the whole view visible.
     */
    private fun showContent(background: Int? = null,
                            iconRes: Int = R.drawable.ic_error_grey_24dp,
                            titleText: CharSequence = resources.getString(R.string.something_went_wrong),
                            descriptionText: CharSequence? = null,
                            actionText: Int? = null) {
        progressView.visibility = View.GONE
        if (actionText == null) {
            action.visibility = View.GONE
        } else {
            action.visibility = View.VISIBLE
            action.setText(actionText)
        }
        // The description is only shown for the default progress size
        if (descriptionText == null)  {
            description.visibility = View.GONE
        } else if (progressSize == ProgressSize.DEFAULT) {
            description.visibility = View.VISIBLE
            description.text = descriptionText
        }

        title.text = titleText
        icon.setImageDrawable(AppCompatResources.getDrawable(context, iconRes))
        // With a background, CENTER keeps the icon at its own size inside it; without one, FIT_XY
        // stretches the icon to the view's bounds.
        if (background != null) {
            icon.setBackgroundResource(background)
            icon.scaleType = ImageView.ScaleType.CENTER
        } else {
            icon.background = null
            icon.scaleType = ImageView.ScaleType.FIT_XY
        }

        title.visibility = View.VISIBLE
        icon.visibility = View.VISIBLE
        // Restoring alpha undoes an earlier animated hide, which left the view fully transparent.
        alpha = 1f
        visibility = View.VISIBLE
    }

    // Consumes all touches so skeleton scroll views cannot be scrolled
    private object ConsumeTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent) = true
    }

}
