/*
 * Backs the blocked-users list: rows are inflated from the removable user layout and each is bound
 * to the one clicks subject, so a single subscriber hears every row. setUsers swaps the whole
 * list, while removeUser drops one entry.
 */
package org.lorvalia.android.settings.user.blocked.list

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.user.model.User

class BlockedUsersAdapter : RecyclerView.Adapter<BlockedUserViewHolder>() {

    private var users = arrayListOf<User>()

    /**
     * A PublishSubject delivers only taps made after subscribing; earlier ones are not replayed.
     */
    val clicks: Subject<BlockedUserViewHolder.UserAction> = PublishSubject.create()

    override fun onBindViewHolder(holder: BlockedUserViewHolder, position: Int) {
        holder.bind(users[position], clicks)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockedUserViewHolder =
            BlockedUserViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_removable_user_item, parent, false))

    fun setUsers(value: ArrayList<User>) {
        users = value

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return users.size
    }

    fun removeUser(user: User) {
        // Matched by id rather than object equality; an unknown user leaves the list as it is and
        // notifies nothing.
        val index = users.indexOfFirst { it.id == user.id }

        if (index != -1) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
