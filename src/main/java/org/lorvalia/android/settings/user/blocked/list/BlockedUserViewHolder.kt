/*
 * Renders one blocked user as a list row and turns taps into typed actions. The adapter calls bind
 * with the row's user and a shared subject; taps on the cross emit Unblock and taps on the row
 * body emit Click, each carrying that user.
 */
package org.lorvalia.android.settings.user.blocked.list

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import io.reactivex.subjects.Subject
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.bindView
import org.lorvalia.android.common.extension.loadUserAvatar
import org.lorvalia.android.user.model.User

class BlockedUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    sealed class UserAction(val user: User) {
        class Unblock(user: User) : UserAction(user)
        class Click(user: User) : UserAction(user)
    }

    private val name: TextView by bindView(R.id.text_name)
    private val avatar: ImageView by bindView(R.id.avatar)
    private val unblock: View by bindView(R.id.image_cross)
    private val clickableView: View by bindView(R.id.clickable_view)


    fun bind(user: User, clickSubject: Subject<UserAction>) {
        name.text = itemView.context
                .getString(R.string.full_name, user.firstName, user.lastName)

        // Listeners are set again on every bind because holders are recycled, so each tap reports
        // the user bound last, not one shown earlier in the same row.
        unblock.setOnClickListener { clickSubject.onNext(UserAction.Unblock(user)) }
        clickableView.setOnClickListener { clickSubject.onNext(UserAction.Click(user)) }
        avatar.loadUserAvatar(user)
    }
}
