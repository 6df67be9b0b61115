/*
 * show() posts the show callback after a delay, and hide() either runs the hide callback at once
 * or posts it for the rest of the minimum display time. Both kinds of work are posted on a handler
 * for the main looper. The runnables and the public methods share flags for what is posted,
 * whether a hide was asked for, and when content appeared (-1 while not shown). reset() cancels
 * posted work and clears that state.
 */
package org.lorvalia.android.common

import android.os.Handler
import android.os.Looper

/**
 * Shows after a short delay and, once shown, keeps the content visible for a minimum time
 * before hiding it.
 */
class DelayedVisibilityController {

    private val handler = Handler(Looper.getMainLooper())
    private val hideRunnable = Runnable {
        hidePending = false
        shownAt = -1L
        hideMethod.invoke()
    }
    private val showRunnable = Runnable {
        showPending = false
        // If a hide was requested after this runnable was posted, the content is not shown.
        if (!hideRequested) {
            shownAt = System.currentTimeMillis()
            showMethod.invoke()
        }
    }
    private lateinit var showMethod: () -> Unit
    private lateinit var hideMethod: () -> Unit
    private var hidePending = false
    private var showPending = false
    private var hideRequested = false
    private var shownAt = -1L
    private val tracker = VisibilityTracker()

    private fun cancelPending() {
        handler.removeCallbacks(hideRunnable)
        handler.removeCallbacks(showRunnable)
    }

    fun reset() {
        cancelPending()
        hidePending = false
        showPending = false
        hideRequested = false
        shownAt = -1L
    }

    fun hide(hideMethod: () -> Unit) {
        hideRequested = true
        handler.removeCallbacks(showRunnable)
        showPending = false
        val displayTime = System.currentTimeMillis() - shownAt
        if (shownAt > 0) tracker.onHideWithShownTime() else tracker.onHideWithoutShownTime()

        // Example: content shown at 1000 ms and hidden at 1600 ms gives a displayTime of 600, so
        // the hide is posted 900 ms later. If the content was never shown, shownAt is -1 and the
        // hide runs at once.
        if (displayTime < minDisplayTime && shownAt != -1L) {
            tracker.onHideDeferred()
            this.hideMethod = hideMethod
            // Repeated hides while one is posted only replace the callback, and the first delay
            // stands.
            if (!hidePending) {
                handler.postDelayed(hideRunnable, minDisplayTime - displayTime)
                hidePending = true
            }
        } else {
            tracker.onHideImmediately()
            hideMethod()
        }
        tracker.onHideEnd()
    }

    fun show(showMethod: () -> Unit, delay: Long = showDelay) {
        tracker.onShowStart()
        shownAt = -1L
        hideRequested = false
        handler.removeCallbacks(hideRunnable)
        hidePending = false

        this.showMethod = showMethod
        // A second show while one is pending swaps the callback but keeps the original delay.
        if (!showPending) {
            handler.postDelayed(showRunnable, delay)
            showPending = true
        }
    }

    // No-op hooks called at each step of showing and hiding.
    private class VisibilityTracker {
        fun onShowStart() {}
        fun onHideEnd() {}
        fun onHideWithShownTime() {}
        fun onHideWithoutShownTime() {}
        fun onHideImmediately() {}
        fun onHideDeferred() {}
    }

    companion object {
        private val minDisplayTime: Long = 1500L
        val showDelay: Long = 500L
    }
}
