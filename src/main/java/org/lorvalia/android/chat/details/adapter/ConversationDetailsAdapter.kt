/*
 * Keeps a snapshot of participant items and leaves view creation and binding to the delegate,
 * which makes a single row type. updateItems swaps the list and redraws everything, while observe
 * exposes a subject of row actions.
 */
package org.lorvalia.android.chat.details.adapter

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.chat.details.ConversationDetailsAction
import org.lorvalia.android.chat.details.ConversationItem

/**
 * The participants of a conversation, rows made by [delegate].
 */
class ConversationDetailsAdapter(private val delegate: ConversationDetailsAdapterDelegate) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val actions = PublishSubject.create<ConversationDetailsAction>()
    private var items: List<ConversationItem> = emptyList()

    /**
     * Actions of the rows; the participant rows have none of their own yet.
     */
    fun observe(): Observable<ConversationDetailsAction> = actions

    fun updateItems(items: List<ConversationItem>) {
        // The copy means later changes to the caller's list can't alter what the adapter shows
        // without a notify.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = delegate.createViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = delegate.bindViewHolder(holder, items[position])
}
