package org.lorvalia.android.common.extension

import android.content.Context
import android.util.TypedValue

// Density-independent pixels to pixels on the device's screen.

fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

fun Context.dpToPx(dp: Int): Int = Math.round(dpToPx(dp.toFloat()))

