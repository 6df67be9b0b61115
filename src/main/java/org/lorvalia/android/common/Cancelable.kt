package org.lorvalia.android.common

/**
 * A screen part that handles the back press itself: its host calls cancel instead of going back.
 */
interface Cancelable {
    fun cancel()
}
