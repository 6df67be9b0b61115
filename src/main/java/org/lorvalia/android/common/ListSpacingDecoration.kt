/*
 * Puts spacing above every RecyclerView item and below only the last one, so each gap between
 * items stays at one spacing instead of two.
 */
package org.lorvalia.android.common

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

class ListSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        outRect.top = spacing
        val isLastItem = parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1
        outRect.bottom = if (isLastItem) spacing else 0
    }
}
