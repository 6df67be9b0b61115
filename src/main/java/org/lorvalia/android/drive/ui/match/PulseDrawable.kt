/*
 * Draws one expanding, fading circle whose size and transparency are set from outside by update,
 * so the caller's animation drives it one fraction at a time. The circle stays centred on whatever
 * bounds the latest update gave it.
 */
package org.lorvalia.android.drive.ui.match

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

/**
 * One ring of a PulseLayout: grows from initialRadius to maxRadius around the centre of its bounds
 * and fades out as it grows.
 */
class PulseDrawable(color: Int, style: Paint.Style, private val maxRadius: Float,
                    strokeWidth: Float, private val initialRadius: Float) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        this.style = style
        this.strokeWidth = strokeWidth
    }
    private var radius = initialRadius

    fun update(bounds: Rect, fraction: Float) {
        setBounds(bounds)
        // The radius moves linearly with fraction. With an initial radius of 10, a max of 50 and a
        // fraction of 0.25, it is 10 + 40 × 0.25 = 20.
        radius = initialRadius + (maxRadius - initialRadius) * fraction
        // Alpha falls from 255 at fraction 0 to 0 at fraction 1. At 0.25 it is (0.75 ×
        // 255).toInt() = 191.
        paint.alpha = ((1f - fraction) * 255).toInt()
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as translucent because the circle covers only part of the bounds and fades.
     */
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
