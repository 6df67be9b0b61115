/*
 * A ViewPager that ignores all touch input, never intercepting or handling events, so pages change
 * only through code.
 */
package org.lorvalia.android.common.ui.widget

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NonSwipeableViewPager constructor(context: Context, set: AttributeSet? = null) : ViewPager(context, set) {
    override fun onInterceptTouchEvent(event: MotionEvent) = false
    override fun onTouchEvent(event: MotionEvent) = false
}
