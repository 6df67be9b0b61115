package org.lorvalia.android.common.extension

import android.app.Activity

/** The slide of a screen that opens over the given one. */
fun applyEnterTransition(activity: Activity) = activity.transitionForward()

/** The slide back of a screen that closes. */
fun applyExitTransition(activity: Activity) = activity.transitionBack()
