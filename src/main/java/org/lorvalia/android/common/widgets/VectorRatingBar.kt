/*
 * Turns two drawable resources into a rating bar whose star image repeats across its width. init
 * reads the progress and background resource IDs, and loadProgressDrawable rasterizes each one. It
 * turns each bitmap into a rounded shape painted by a repeating bitmap shader and stacks them in a
 * three-layer LayerDrawable. The progress layer is clipped from the left, so the bar's level
 * reveals part of the stars. The first bitmap converted is kept in starBitmap, and onMeasure sizes
 * the view to that bitmap times numStars.
 */
package org.lorvalia.android.common.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.VectorDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.graphics.drawable.shapes.Shape
import android.os.Build
import android.support.graphics.drawable.VectorDrawableCompat
import android.support.v4.graphics.drawable.WrappedDrawable
import android.support.v4.view.ViewCompat
import android.support.v7.content.res.AppCompatResources
import android.util.AttributeSet
import android.view.Gravity
import android.widget.RatingBar
import org.lorvalia.android.R

class VectorRatingBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RatingBar(context, attrs, defStyle) {

    /**
     * Set by the first BitmapDrawable that convertDrawable sees. That is the progress image,
     * because it is converted before the background. While this is null, onMeasure keeps the
     * default size.
     */
    private var starBitmap: Bitmap? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.VectorRatingBar, defStyle, 0)
        // -1 marks a missing attribute.
        val progressResId = typedArray.getResourceId(R.styleable.VectorRatingBar_ratingProgress, -1)
        val backgroundResId = typedArray.getResourceId(R.styleable.VectorRatingBar_ratingBackground, -1)
        typedArray.recycle()

        // A missing attribute fails construction rather than leaving the bar without drawables.
        if (progressResId == -1 || backgroundResId == -1) {
            throw IllegalStateException("app:progress and app:background attributes required")
        }
        loadProgressDrawable(progressResId, backgroundResId)
    }

    /**
     * A rounded rectangle with 5-pixel radii: eight values, an x and y pair for each corner. Each
     * read builds a new Shape.
     */
    private val drawableShape: Shape get() = RoundRectShape(floatArrayOf(5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f), null, null)

    private fun loadProgressDrawable(progressResId: Int, backgroundResId: Int) {
        val progressDrawable = AppCompatResources.getDrawable(context, progressResId)!!
        val backgroundDrawable = AppCompatResources.getDrawable(context, backgroundResId)!!

        val progressXmlDrawable = convertDrawable(rasterize(progressDrawable), true)
        val backgroundXmlDrawable = convertDrawable(rasterize(backgroundDrawable), false)

        // The background image serves as both the background and the secondaryProgress layer. The
        // ids are how ProgressBar finds each layer.
        val drawable = LayerDrawable(arrayOf(backgroundXmlDrawable, backgroundXmlDrawable, progressXmlDrawable))
        drawable.setId(0, android.R.id.background)
        drawable.setId(1, android.R.id.secondaryProgress)
        drawable.setId(2, android.R.id.progress)

        this.progressDrawable = drawable
    }

    /**
     * Recursively replaces bitmaps and vectors with shapes painted by a shader. isClippingEnabled
     * decides whether the result is wrapped so level changes cut it horizontally.
     */
    private fun convertDrawable(drawable: Drawable, isClippingEnabled: Boolean): Drawable = when (drawable) {
        is WrappedDrawable -> {
            val child = drawable.wrappedDrawable
            if (child != null) {
                val newChild = convertDrawable(child, isClippingEnabled)
                drawable.wrappedDrawable = newChild
            }
            drawable
        }
        is LayerDrawable -> {
            val length = drawable.numberOfLayers
            val drawables = arrayOfNulls<Drawable>(length)
            (0 until length).forEach { i ->
                val id = drawable.getId(i)
                val nestedDrawable = drawable.getDrawable(i)
                // Only layers tagged progress or secondaryProgress get clipping.
                drawables[i] = convertDrawable(nestedDrawable, id == android.R.id.progress || id == android.R.id.secondaryProgress)
            }

            val layerDrawable = LayerDrawable(drawables)
            (0 until length).forEach { i ->
                layerDrawable.setId(i, drawable.getId(i))
            }
            layerDrawable
        }
        is BitmapDrawable -> {
            val bitmap = drawable.bitmap

            if (starBitmap == null) {
                starBitmap = bitmap
            }

            val shapeDrawable = ShapeDrawable(drawableShape)

            // REPEAT tiles one star across the width, and CLAMP extends the edge pixels vertically
            // if the bounds are taller than the bitmap.
            val bitmapShader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP)
            val shapeDrawablePaint = shapeDrawable.paint
            shapeDrawablePaint.shader = bitmapShader
            shapeDrawablePaint.colorFilter = drawable.paint.colorFilter

            if (isClippingEnabled) {
                // At level 6000 of 10000, the left 60% of the tiled stars shows.
                ClipDrawable(shapeDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL)
            } else {
                shapeDrawable
            }
        }
        is VectorDrawableCompat -> convertDrawable(rasterize(drawable), isClippingEnabled)
        else -> {
            if (Build.VERSION.SDK_INT >= 21 && drawable is VectorDrawable) {
                convertDrawable(rasterize(drawable), isClippingEnabled)
            } else {
                drawable
            }
        }
    }

    private fun rasterize(drawable: Drawable): BitmapDrawable {
        // The bitmap, and so each star tile, takes the drawable's intrinsic pixel size.
        // createBitmap rejects sizes that are zero or negative.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return BitmapDrawable(resources, bitmap)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val bitmap = starBitmap
        if (bitmap != null) {
            // Five stars from a 24-pixel bitmap request 120 by 24, which resolveSizeAndState then
            // fits to the parent's specs.
            val width = bitmap.width * numStars
            val height = bitmap.height
            setMeasuredDimension(ViewCompat.resolveSizeAndState(width, widthMeasureSpec, 0), ViewCompat.resolveSizeAndState(height, heightMeasureSpec, 0))
        }
    }
}
