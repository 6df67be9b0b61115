package org.lorvalia.android.common.ui.animation

import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.graphics.drawable.Animatable2Compat
import android.support.graphics.drawable.AnimatedVectorDrawableCompat
import android.widget.ImageView

/**
 * Plays an animated vector drawable in an ImageView, once or over and over until stop().
 */
class AnimatedVectorHelper {

    private var image: ImageView? = null
    private var drawable: AnimatedVectorDrawableCompat? = null
    private var repeat = false

    private val callback = object : Animatable2Compat.AnimationCallback() {
        override fun onAnimationEnd(drawable: Drawable?) {
            // Restarted from a posted message, since some platform versions ignore a start() made
            // inside this callback.
            if (repeat) image?.post { if (repeat) this@AnimatedVectorHelper.drawable?.start() }
        }
    }

    fun start(image: ImageView, @DrawableRes drawableRes: Int, isRepeat: Boolean = false) {
        stop()
        this.image = image
        repeat = isRepeat
        drawable = AnimatedVectorDrawableCompat.create(image.context, drawableRes)?.also {
            image.setImageDrawable(it)
            it.registerAnimationCallback(callback)
            it.start()
        }
    }

    private var attached: Pair<ImageView, Int>? = null

    /** Keeps the view and drawable that start() plays, over and over. */
    fun attach(image: ImageView, @DrawableRes drawableRes: Int) {
        attached = image to drawableRes
    }

    fun start() {
        attached?.let { start(it.first, it.second, isRepeat = true) }
    }

    fun stop() {
        repeat = false
        drawable?.unregisterAnimationCallback(callback)
        drawable?.stop()
        drawable = null
        image = null
    }
}
