/*
 * Draws a pattern of repeated dots by copying one dot drawable into a wider bitmap tile and
 * repeating that tile across the view. The tile is built once in init. onDraw then fills the
 * current clip bounds with the repeating BitmapDrawable. onDraw never calls the ImageView's own
 * drawing, so the image resource set in init is never painted by it.
 */
package org.lorvalia.android.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.widget.ImageView
import org.lorvalia.android.R

class DottedLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {

    private val tiledDrawable: BitmapDrawable
    private val clipBounds = Rect()

    init {
        // The !! throws during construction if the dot drawable cannot be loaded.
        val bgSingle = AppCompatResources.getDrawable(context, R.drawable.circle_bg_6dp)!!

        // One dot drawn into a bitmap 1.5x its width, then repeated to form the line
        val xOffset = 1.5f
        // The tile is 1.5 times the dot's width, truncated to whole pixels. For example, an
        // intrinsic width of 12 gives an 18-pixel tile, which leaves a 6-pixel gap between
        // repeated dots.
        val width = (bgSingle.getIntrinsicWidth() * xOffset).toInt()
        val height = bgSingle.getIntrinsicHeight()
        val bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bit)
        bgSingle.setBounds(0, 0, bgSingle.getIntrinsicWidth(), bgSingle.getIntrinsicHeight())
        // This shifts the dot right by half its width, so with a 12-pixel dot it covers 6..18 and
        // the empty space sits on the left of each tile.
        canvas.translate((bgSingle.getIntrinsicWidth().toFloat() / 2), 0f)
        bgSingle.draw(canvas)

        tiledDrawable = BitmapDrawable(getResources(), bit)
        tiledDrawable.setTileModeX(Shader.TileMode.REPEAT)
        // Repeating on Y as well means a view taller than the tile shows stacked rows of dots.
        tiledDrawable.setTileModeY(Shader.TileMode.REPEAT)

        // This makes sure onDraw runs, because all of the dots come from it.
        setWillNotDraw(false)
        invalidate()

        setImageResource(R.drawable.circle_bg_6dp)
    }

    override fun onDraw(canvas: Canvas) {
        // The tiles cover only the region the canvas currently allows drawing to.
        canvas.getClipBounds(clipBounds)
        tiledDrawable.setBounds(clipBounds)
        tiledDrawable.draw(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
