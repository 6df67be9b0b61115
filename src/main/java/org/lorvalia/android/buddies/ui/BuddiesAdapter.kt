/*
 * Shows Item rows through the renderer and any other row as a bare ProgressBar. Every bound row
 * pushes its toggles into the one subject that observe() hands out, and setItems redraws the whole
 * list.
 */
package org.lorvalia.android.buddies.ui

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ProgressBar
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.paging.PagedListItem

/** The buddies' rows, and a loading row while more come; the rows' toggles come out of observe(). */
class BuddiesAdapter(private val renderer: BuddyItemRenderer) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val actions = PublishSubject.create<EditBuddiesAction>()
    private var items: List<PagedListItem<BuddyItem>> = emptyList()

    fun observe(): Observable<EditBuddiesAction> = actions

    fun setItems(items: List<PagedListItem<BuddyItem>>) {
        this.items = items
        // Every new list redraws all rows, without diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Type 0 is a buddy row and 1 the loading row; onCreateViewHolder picks its view by these
     * numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position] is PagedListItem.Item) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(if (viewType == 0) renderer.create(parent) else ProgressBar(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Loading rows need no binding.
        if (item is PagedListItem.Item) renderer.bind(holder.itemView, item.data, actions)
    }
}
