/*
 * RecyclerView adapter for trip history cards that holds the list supplied by the presenter and
 * forwards card interactions through one shared subject. setItems replaces the whole list and
 * redraws every row. Each bound holder gets its trip, view state and the clicks subject.
 * clickEvents exposes that same subject to the activity, which merges it into its actions.
 */
package org.lorvalia.android.history

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.home.HistoryActivityPresenter
import org.lorvalia.android.home.model.HistoryViewContentWrapper

class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<HistoryViewContentWrapper> = emptyList()
    private val clicks: PublishSubject<HistoryActivityPresenter.ViewAction.TripAction> = PublishSubject.create()

    fun setItems(value: List<HistoryViewContentWrapper>) {
        items = value
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder = createHolder(parent, viewType)

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds HistoryViewHolder, ignoring
        // viewType.
        bindHolder(holder as HistoryViewHolder, position)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder =
            LayoutInflater.from(parent.context)
                    .inflate(R.layout.history_view_holder, parent, false)
                    .let { HistoryViewHolder(it) }

    fun bindHolder(holderDrive: HistoryViewHolder, position: Int) {
        // Every holder receives the same subject, so clicks from all rows arrive on one stream.
        holderDrive.bind(items[position].trip, items[position].viewState, clicks)
    }

    fun clickEvents(): Observable<HistoryActivityPresenter.ViewAction.TripAction> = clicks
}
