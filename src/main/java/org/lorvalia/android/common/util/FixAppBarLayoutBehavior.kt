/*
 * Stops a fling that drives a nested scroll once the app bar can move no further in that
 * direction. Both the pre-scroll and scroll callbacks pass their vertical delta to
 * correctScrollOnFling after the base behavior has run.
 */
package org.lorvalia.android.common.util

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View

class FixAppBarLayoutBehavior(context: Context?, attrs: AttributeSet?) : AppBarLayout.Behavior(context, attrs) {

    override fun onNestedScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        correctScrollOnFling(dyUnconsumed, child, target, type)
    }

    override fun onNestedPreScroll(coordinatorLayout: CoordinatorLayout, child: AppBarLayout, target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        correctScrollOnFling(dy, child, target, type)
    }

    private fun correctScrollOnFling(dy: Int, layout: AppBarLayout, view: View, type: Int) {
        // Only non-touch scrolls are checked, which are flings; finger drags are left alone.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            val offset = topAndBottomOffset
            // An offset of 0 means fully expanded, and -totalScrollRange means fully collapsed.
            // Example: with a range of 300, an offset of -300 and dy = 15, the fling stops.
            if (dy < 0 && offset == 0 || dy > 0 && offset == -layout.totalScrollRange) {
                ViewCompat.stopNestedScroll(view, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }
}
