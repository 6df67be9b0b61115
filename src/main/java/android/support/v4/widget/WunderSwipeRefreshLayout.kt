/*
 * Swipe-to-refresh layout that runs an animated vector drawable in its refresh circle, starting it
 * while refreshing and stopping it otherwise. A refresh state set before the view is attached is
 * stored, then applied in onAttachedToWindow after setSize has attached the drawable.
 */
package android.support.v4.widget

import android.content.Context
import android.util.AttributeSet
import org.lorvalia.android.common.ui.animation.AnimatedVectorHelper
import org.lorvalia.android.resources.R

class WunderSwipeRefreshLayout(context: Context, attributeSet: AttributeSet) : SwipeRefreshLayout(context, attributeSet) {

    private val animator: AnimatedVectorHelper = AnimatedVectorHelper()

    /**
     * Holds the refresh state requested while detached, so it can be replayed on attach.
     */
    private var refreshPending = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setSize(childCount)
        updateAnimation(refreshPending)
    }

    override fun setSize(size: Int) {
        super.setSize(size)
        animator.attach(mCircleView, R.drawable.wunder_animated_vector_drawable)

    }

    override fun setRefreshing(refreshing: Boolean) {
        super.setRefreshing(refreshing)
        // The animation only starts or stops once the view is attached.
        if (isAttachedToWindow) {
            updateAnimation(refreshing)
        } else {
            refreshPending = refreshing
        }
    }

    private fun updateAnimation(refreshing: Boolean) {
        if (refreshing) {
            animator.start()
        } else {
            animator.stop()
        }
    }
}
