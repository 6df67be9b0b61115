/*
 * A FrameLayout that draws expanding pulses behind its children. On start() it builds one
 * PulseDrawable and one repeating 0-to-1 animator per pulse, staggers their start delays evenly
 * across the duration, and plays them together in a fresh AnimatorSet. Each animator tick feeds
 * the layout bounds and fraction into its drawable. Redraws run through postInvalidate into
 * dispatchDraw, and stop() cancels the animation and discards the pulses.
 */
package org.lorvalia.android.drive.ui.match

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.widget.FrameLayout
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.drive.R

class PulseLayout : FrameLayout {

    private val animValueHolder = AnimValueHolder()

    private var pulseCount: Int
    private var duration: Long
    private var color: Int
    private var style: Paint.Style
    private var initialRadius: Float
    private var maxRadius: Float
    private var strokeWidth: Float

    private val pulses: MutableList<PulseDrawable> = mutableListOf()

    private var animatorSet = AnimatorSet()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        pulseCount = 1
        duration = 1000
        color = Color.BLUE
        style = Paint.Style.FILL
        initialRadius = 0F
        maxRadius = 0F
        strokeWidth = 0F
        // When inflated from XML outside the editor, the defaults are swapped for fixed values;
        // the attribute set itself is never read.
        if (!isInEditMode && attrs != null) {
            pulseCount = 5
            duration = 4000
            color = ContextCompat.getColor(context, R.color.blue)
            initialRadius = 0f
            maxRadius = 50f
            strokeWidth = context.dpToPx(1f)
            style = Paint.Style.FILL
        }
    }

    /**
     * createAnimators already stops the old set and assigns a new one, so this cancel acts on the
     * new set just before it starts.
     */
    fun start() {
        createAnimators()
        animatorSet.cancel()
        animatorSet.start()
    }

    /**
     * With the pulses cleared, the invalidate makes the next dispatchDraw paint no pulses.
     */
    fun stop() {
        with(animatorSet) {
            cancel()
            childAnimations.clear()
        }
        pulses.clear()
        postInvalidate()
    }

    private inner class DrawableCallback : Drawable.Callback {
        override fun invalidateDrawable(who: Drawable) {
            postInvalidate()
        }

        override fun scheduleDrawable(who: Drawable, what: Runnable, `when`: Long) {
        }

        override fun unscheduleDrawable(who: Drawable, what: Runnable) {
        }
    }

    private val callback = DrawableCallback()

    private fun createAnimators() {
        stop()
        val animators = mutableListOf<Animator>()
        for (i in 0..pulseCount - 1) {
            val pulse = PulseDrawable(color, style, maxRadius, strokeWidth, initialRadius)
            pulses.add(pulse)
            // Only the first pulse gets the callback; its invalidations redraw the whole layout,
            // and every pulse is painted on each redraw.
            if (i == 0) {
                pulse.callback = callback
            }

            val animator = ObjectAnimator.ofFloat(animValueHolder, "animValue", 0f, 1f)
            // Long arithmetic spreads the starts evenly, e.g. duration 4000 and pulseCount 5 give
            // delays 0, 800, 1600, 2400 and 3200 ms.
            val delay = i * duration / pulseCount
            with(animator) {
                repeatCount = ObjectAnimator.INFINITE
                repeatMode = ObjectAnimator.RESTART
                startDelay = delay
                addUpdateListener({ animator ->
                    pulse.update(Rect(0, 0, width, height), (animator.animatedValue as? Float ?: 0f))
                })
            }
            animators.add(animator)
        }

        animatorSet = AnimatorSet()
        with(animatorSet) {
            // The set's duration applies to every child animator, so each pulse cycle lasts the
            // layout's duration.
            duration = this@PulseLayout.duration
            playTogether(animators)
        }
    }

    inner class AnimValueHolder

    /**
     * Pulses are drawn before super so they sit beneath the child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas?.let {
            for (a in pulses) {
                a.draw(it)
            }
        }
        super.dispatchDraw(canvas)
    }
}
