/*
 * Gives each RecyclerView item half the spacing on its left and right, so neighbouring items sit
 * one spacing apart. An odd value such as 15 gives 7 per side.
 */
package org.lorvalia.android.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.right = spacing / 2
        outRect.left = spacing / 2
    }
}
