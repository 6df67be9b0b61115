/*
 * Shows one summary row per rated trip and leaves all drawing to SummaryUserViewHolder.bind.
 */
package org.lorvalia.android.drive.active

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.drive.book.Action

class SummaryUserAdapter() : RecyclerView.Adapter<SummaryUserViewHolder>() {

    private val clicks = PublishSubject.create<Action>()!!

    var trips: List<RateTripWrapper> = emptyList()
        set(value) {
            field = value
            // Assigning a new list rebinds every row at once, with no per-item change tracking.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = trips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SummaryUserViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.summary_user_view, parent, false)
        return SummaryUserViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: SummaryUserViewHolder, position: Int) {
        // Each holder gets only its wrapper here; no click stream is passed to the rows.
        viewHolder.bind(trips[position])
    }
}
