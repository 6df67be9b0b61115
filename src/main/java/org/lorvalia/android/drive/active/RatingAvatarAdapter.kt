/*
 * Lists the people to rate as avatars and funnels every avatar tap into one shared subject. Each
 * bound holder pushes ProfileTap actions into clickSubject. getClicks hands out that same stream
 * as a plain Observable, so callers can only listen.
 */
package org.lorvalia.android.drive.active

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.drive.book.Action

class RatingAvatarAdapter : RecyclerView.Adapter<RatingAvatarViewHolder>() {

    /**
     * A PublishSubject gives a subscriber only the taps that happen after it subscribes.
     */
    private val clickSubject: Subject<Action> = PublishSubject.create<Action>()

    var trips: List<RateTripWrapper> = emptyList()
        set(value) {
            // Replacing the list redraws every row, since no diff is computed.
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = trips.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RatingAvatarViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rating_avatar_view, parent, false)
        return RatingAvatarViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RatingAvatarViewHolder, position: Int) {
        viewHolder.bind(trips[position], clickSubject)
    }

    fun getClicks(): Observable<Action> {
        return clickSubject
    }
}
