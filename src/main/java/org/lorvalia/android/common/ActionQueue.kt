package org.lorvalia.android.common

import android.os.Handler
import android.os.Looper
import java.util.ArrayDeque

/**
 * Runs UI actions in the order they were queued, each in its own message on the main looper, so an
 * action queued right after a dialog or view is shown runs once it is laid out.
 */
class ActionQueue {

    private val handler = Handler(Looper.getMainLooper())
    private val pending = ArrayDeque<() -> Unit>()
    private var scheduled = false

    private val runNext = Runnable {
        scheduled = false
        val action = pending.pollFirst()
        if (pending.isNotEmpty()) schedule()
        action?.invoke()
    }

    fun enqueue(action: () -> Unit) {
        pending.addLast(action)
        if (!scheduled) schedule()
    }

    // Runs the action at once when nothing waits before it, else queues it behind the others.
    fun runOrEnqueue(action: () -> Unit) {
        if (pending.isEmpty()) action() else enqueue(action)
    }

    // Drops whatever is still waiting and queues this action alone.
    fun replaceWith(action: () -> Unit) {
        clear()
        enqueue(action)
    }

    fun clear() {
        handler.removeCallbacks(runNext)
        scheduled = false
        pending.clear()
    }

    private fun schedule() {
        scheduled = true
        handler.post(runNext)
    }
}
