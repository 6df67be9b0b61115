/*
 * ViewPager that returns false from both touch hooks, so it neither intercepts touches meant for
 * its children nor handles them itself. As a result, user swipes never turn its pages.
 */
package org.lorvalia.android.drive.book

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class NonSwipeableViewPager constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        return false
    }
}
