/*
 * Binds one user row in a RecyclerView list by showing the user's full name and avatar. Taps
 * become ClickEvent values pushed onto a Subject that the caller supplies, so whoever subscribes
 * to it decides what a select or remove tap does.
 */
package org.lorvalia.android.favoriteCarpoolers.adapter

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.user.model.User

class FavoriteCarpoolerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val name: TextView by bindView(R.id.text_name)

    private val avatar: ImageView by bindView(R.id.avatar)

    private val remove: View by bindView(R.id.image_cross)

    private val clickableView: View by bindView(R.id.clickable_view)

    fun bind(user: User, clickSubject: Subject<ClickEvent>, showRemove: Boolean) {
        name.text = itemView.context.getString(R.string.full_name, user.firstName, user.lastName)
        // When showRemove is false, the cross view is hidden and gets no listener, so that row can
        // only emit SelectClick.
        if (showRemove) {
            remove.setOnClickListener { clickSubject.onNext(ClickEvent.RemoveClick(user)) }
        } else {
            remove.visibility = View.GONE
        }
        clickableView.setOnClickListener { clickSubject.onNext(ClickEvent.SelectClick(user)) }
        avatar.loadUserAvatar(user)
    }

    /**
     * Both events carry the bound user, so the subscriber knows which row was tapped.
     */
    sealed class ClickEvent(val user: User) {
        class SelectClick(user: User) : ClickEvent(user)
        class RemoveClick(user: User) : ClickEvent(user)
    }
}
