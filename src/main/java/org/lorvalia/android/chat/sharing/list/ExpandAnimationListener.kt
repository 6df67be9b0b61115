package org.lorvalia.android.chat.sharing.list

import android.animation.ValueAnimator
import android.view.View
import android.widget.LinearLayout

/**
 * Grows a list's layout weight from 0 to 1 as it expands (or shrinks it as it collapses), turning
 * its header's arrow with it.
 */
class ExpandAnimationListener(private val expand: Boolean,
                              private val view: View,
                              private val headerArrow: View) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = if (expand) animation.animatedFraction else 1f - animation.animatedFraction
        val params = view.layoutParams as LinearLayout.LayoutParams
        params.weight = fraction
        view.layoutParams = params
        headerArrow.rotation = 180f * fraction
    }
}
