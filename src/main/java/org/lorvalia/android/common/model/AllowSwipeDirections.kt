/*
 * Closed set of which swipe directions are permitted: left, right, both or none.
 */
package org.lorvalia.android.common.model

sealed class AllowSwipeDirections {
    object Left : AllowSwipeDirections()
    object Right : AllowSwipeDirections()
    object Both : AllowSwipeDirections()
    object None : AllowSwipeDirections()
}
