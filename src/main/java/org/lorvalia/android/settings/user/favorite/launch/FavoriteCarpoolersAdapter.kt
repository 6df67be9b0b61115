/*
 * Shows a list of users as FavoriteCarpoolerViewHolder rows. Every row reports to one shared
 * itemClicks subject. The launch source decides a flag passed to each bind: it is false only for
 * CHAT_SCREEN. setUsers replaces the whole list and refreshes all rows, while removeUser animates
 * removing a single row.
 */
package org.lorvalia.android.settings.user.favorite.launch

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenter
import org.lorvalia.android.favoriteCarpoolers.adapter.FavoriteCarpoolerViewHolder
import org.lorvalia.android.user.model.User

class FavoriteCarpoolersAdapter(private val screenLaunchSource: FavoriteCarpoolersScreenPresenter.LaunchSource) :
    RecyclerView.Adapter<FavoriteCarpoolerViewHolder>() {
    private var users = arrayListOf<User>()
    /**
     * This single subject is handed to every bound holder, so subscribers see clicks from all
     * rows.
     */
    val itemClicks: Subject<FavoriteCarpoolerViewHolder.ClickEvent> = PublishSubject.create()


    override fun onBindViewHolder(holder: FavoriteCarpoolerViewHolder, position: Int) {
        val user = users[position]

        holder.bind(user, itemClicks, screenLaunchSource != FavoriteCarpoolersScreenPresenter.LaunchSource.CHAT_SCREEN)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteCarpoolerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_removable_user_item, parent, false)
        return FavoriteCarpoolerViewHolder(view)
    }

    override fun getItemCount() = users.size

    fun setUsers(value: ArrayList<User>) {
        // The adapter keeps the caller's list reference rather than a copy.
        this.users = value

        notifyDataSetChanged()
    }

    fun removeUser(user: User) {
        // Rows are matched by id, not by object equality. If user.id is absent, index is -1 and
        // nothing changes.
        val index = users.indexOfFirst { it.id == user.id }

        if (index != -1) {
            users.removeAt(index)
            notifyItemRemoved(index)
        }

    }
}
