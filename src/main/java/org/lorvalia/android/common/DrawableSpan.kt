package org.lorvalia.android.common

import android.graphics.drawable.Drawable
import android.text.style.DynamicDrawableSpan

/**
 * Shows the given drawable, with the bounds it already has, in place of the spanned text.
 */
class DrawableSpan(private val drawable: Drawable) : DynamicDrawableSpan() {
    override fun getDrawable(): Drawable = drawable
}
