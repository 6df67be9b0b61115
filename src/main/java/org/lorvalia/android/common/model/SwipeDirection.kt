/*
 * The two horizontal directions a swipe can take: left or right.
 */
package org.lorvalia.android.common.model

sealed class SwipeDirection {
    object Left : SwipeDirection()
    object Right : SwipeDirection()
}
