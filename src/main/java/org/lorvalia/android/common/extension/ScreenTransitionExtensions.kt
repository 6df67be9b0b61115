package org.lorvalia.android.common.extension

import android.app.Activity
import android.content.Context

/** A screen that comes in from the side and leaves the same way. */
fun Activity.slideIn() = overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out)

fun Activity.slideOut() = overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right)

fun Activity.applyEnterTransition() = transitionForward()

fun Activity.applyExitTransition() = transitionBack()

/** Tablets have a smallest width of at least 600dp. */
fun Context.isTablet(): Boolean = resources.configuration.smallestScreenWidthDp >= 600
