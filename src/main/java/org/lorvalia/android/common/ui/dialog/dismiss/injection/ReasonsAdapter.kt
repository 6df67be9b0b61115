/*
 * Lists dismiss reasons in a RecyclerView. Assigning items replaces the whole list, and each row
 * is inflated from dismiss_reason_item and bound with the shared clickSubject, so a tap on any row
 * emits its item there.
 */
package org.lorvalia.android.common.ui.dialog.dismiss.injection

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.R
import org.lorvalia.android.common.ui.dialog.dismiss.model.DismissReasonsItem

class ReasonsAdapter : RecyclerView.Adapter<ReasonViewHolder>()  {

    var items: List<DismissReasonsItem> = emptyList()
        set(value) {
            // Every assignment redraws all rows, and an empty list shows none.
            field = value
            notifyDataSetChanged()
        }

    /**
     * One subject serves every row, and subscribers see only taps made after they subscribe.
     */
    val clickSubject = PublishSubject.create<DismissReasonsItem>()

    override fun onBindViewHolder(holder: ReasonViewHolder, position: Int) {
        items[position].let {
            holder.bind(it, clickSubject)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReasonViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dismiss_reason_item, parent, false)
        return ReasonViewHolder(itemView)
    }

    override fun getItemCount() = items.size
}
