/*
 * A swipe event: an ongoing drag or a finished swipe, each with a direction.
 */
package org.lorvalia.android.common.model

sealed class SwipeAction {
    data class Drag(val swipeDirection: SwipeDirection): SwipeAction()
    data class CompleteSwipe(val swipeDirection: SwipeDirection): SwipeAction()
}
