/*
 * Draws two overlapping rounded bars that compare a previous value (maxValue) with a current one.
 * The larger value fills the view's width, and the smaller bar is scaled in proportion, with a
 * minimum length. The previous bar is filled and outlined, and the current bar is drawn inset
 * inside it with a dashed white line along its middle. setProgress stores both values and
 * invalidates, and onDraw rebuilds both rectangles from the view size on every pass.
 */
package org.lorvalia.android.stats.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import org.lorvalia.android.common.extension.dpToPx
import org.lorvalia.android.stats.R
import kotlin.math.max

class SharedKmView : View {
    /**
     * These paddings inset the current bar from the top, bottom and left edges of the previous
     * bar.
     */
    private val currentProgressVerticalPadding by lazy { context.dpToPx(5f) }
    private val currentProgressHorizontalPadding by lazy { context.dpToPx(6f) }

    private val prevProgressBorderPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.icon_grey)
            style = Paint.Style.STROKE
            isAntiAlias = true
            strokeWidth = context.dpToPx(1f)
        }
    }

    private val prevProgressPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.grey)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private val currentProgressPaint by lazy {
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.dark_grey)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
    }

    private val currentProgressStrokePaint by lazy {
        Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            // The dashes are 12dp long with 6dp gaps, starting at phase 0.
            pathEffect = DashPathEffect(
                FloatArray(2) { if (it == 0) context.dpToPx(12f) else context.dpToPx(6f) },
                0f
            )
            strokeWidth = context.dpToPx(2f)
        }
    }

    private var maxValue: Float = 0.0f
    private var currentValue: Float = 0.0f

    /**
     * The rectangles are reused on every draw, and onDraw never sets the left or top of
     * prevProgressRect, so they stay at 0.
     */
    private val prevProgressRect = RectF(0f, 0f, 0f, 0f)
    private val currentProgressRect = RectF(0f, 0f, 0f, 0f)

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The layout editor gets fixed sample values, with current larger than max, so its preview
        // shows the else branch.
        if (isInEditMode) {
            maxValue = 100f
            currentValue = 150f
        }

        // When only maxValue is zero, the else branch gives a ratio of 0, and the previous bar
        // falls back to its minimum length of height.
        if (maxValue == 0f && currentValue == 0f)
            return

        val radius = height.toFloat()

        prevProgressRect.bottom = height.toFloat()

        currentProgressRect.top = currentProgressVerticalPadding
        currentProgressRect.bottom = height.toFloat() - currentProgressVerticalPadding
        currentProgressRect.left = currentProgressHorizontalPadding

        if (maxValue >= currentValue) {
            // previous bar spans the full width, current bar is scaled to it
            prevProgressRect.right = width.toFloat()

            // Example: width 300, height 30, paddings 5 and 6, max 100, current 50 gives
            // 50/100*294=147. The floor is 30-10+6=26, so right is 147. The floor equals left plus
            // the inner height, so a tiny value still gives a bar as long as it is tall.
            currentProgressRect.right = max(
                currentValue / maxValue * (width.toFloat() - currentProgressHorizontalPadding),
                height.toFloat() - currentProgressVerticalPadding * 2 + currentProgressHorizontalPadding
            )
        } else {
            // current bar spans the full width, previous bar is scaled to it
            currentProgressRect.right = width.toFloat()

            // Example: width 300, height 30, max 100, current 150 gives 300*100/150=200, which is
            // above the floor of 30.
            prevProgressRect.right = max(
                width.toFloat() * (maxValue / currentValue),
                height.toFloat()
            )
        }

        // The previous bar's fill and border are drawn first, so the current bar covers them where
        // the two overlap.
        canvas.drawRoundRect(prevProgressRect, radius, radius, prevProgressPaint)
        canvas.drawRoundRect(prevProgressRect, radius, radius, prevProgressBorderPaint)

        canvas.drawRoundRect(currentProgressRect, radius, radius, currentProgressPaint)

        // The dashed line runs along the vertical centre and is inset 12dp from each end of the
        // current bar.
        canvas.drawLine(
            currentProgressRect.left + context.dpToPx(12),
            height.toFloat() / 2,
            currentProgressRect.right - context.dpToPx(12),
            height.toFloat() / 2,
            currentProgressStrokePaint
        )
    }

    /**
     * Both values are stored as given, and invalidate schedules onDraw, which works out the bar
     * lengths again.
     */
    fun setProgress(maxValue: Float, currentValue: Float) {
        this.maxValue = maxValue
        this.currentValue = currentValue
        invalidate()
    }
}
