package org.lorvalia.android.common.extension

import android.app.Activity
import timber.log.Timber

/**
 * Reports a state the app should never reach, without crashing.
 */
object ErrorReporter {
    fun report(message: String) {
        Timber.e(IllegalStateException(message))
    }
}

/**
 * Before shared element transitions (API 21), a plain fade stands in for them.
 */
fun Activity.prepareSharedElementFallback() {
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}

fun Activity.finishAnimationFallback() {
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}
