/*
 * Shows the current routine list as cards and funnels every card's actions into one shared
 * subject, which callers read through actions().
 */
package org.lorvalia.android.drive.routine

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R

class RoutineListAdapter : RecyclerView.Adapter<RoutineCardViewHolder>() {
    var routines: List<RoutineWrapper> = emptyList()
        set(value) {
            field = value
            // Every assignment redraws all rows, since no diffing is done; assigning an equal list
            // still rebinds every card.
            this.notifyDataSetChanged()
        }

    // Emits the actions triggered on the routine cards
    private val actionsSubject: Subject<RoutineEvent> = PublishSubject.create()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoutineCardViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.routine_list_card, parent, false).let(::RoutineCardViewHolder)

    override fun getItemCount(): Int = routines.size

    override fun onBindViewHolder(holder: RoutineCardViewHolder, position: Int) {
        // Every holder gets the same subject, so actions from all cards arrive on one stream.
        holder.bind(routines[position], actionsSubject)
    }

    fun actions(): Observable<RoutineEvent> = actionsSubject
}
