package org.lorvalia.android.common.extension

import android.support.v4.view.ViewCompat
import android.view.View

/**
 * A list's header casts its shadow over the list scrolled beneath it.
 */
fun View.applyHeaderElevation(elevation: Float) {
    ViewCompat.setElevation(this, elevation)
}

/**
 * The header's shadow goes away, as at the top of its list.
 */
fun View.hideView() {
    ViewCompat.setElevation(this, 0f)
}
