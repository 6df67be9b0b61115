package org.lorvalia.android.common

/** A screen part that may handle back itself: true when it did. */
interface BackPressHandler {
    fun onBackPressed(): Boolean
}
