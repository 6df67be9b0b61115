/*
 * Fills one conversation row for ConversationsAdapter, which passes its own subject in as the
 * action observer. The binder keeps no state per row, so each bind rewrites a recycled row
 * completely.
 */
package org.lorvalia.android.chat.sharing.list.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.calroto.atlas.util.Util
import com.calroto.sdk.LayerClient
import com.squareup.picasso.Picasso
import io.reactivex.Observer
import org.lorvalia.android.chat.sharing.list.model.Action
import org.lorvalia.android.chat.sharing.list.model.SharingConversationViewModel

/**
 * Binds a conversation row: the other participants' names on a check box, and the first other
 * participant's photo. Checking or unchecking sends Action.SharingConversationSelectionChanged.
 */
class ConversationItemBinder(private val picasso: Picasso, private val client: LayerClient) {

    private val util = Util()

    fun bind(checkBox: CheckBox, avatar: ImageView, item: SharingConversationViewModel, actions: Observer<Action>) {
        // The old listener is dropped before the bound state is set, so restoring isChecked on a
        // recycled row sends no selection action.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = util.getConversationTitle(client, item.conversation)
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            actions.onNext(Action.SharingConversationSelectionChanged(item.conversation, isChecked))
        }
        // The avatar comes from the first participant who is not the signed-in user. With no such
        // participant or an empty URL, the image is cleared so a recycled row keeps no earlier
        // photo.
        val photo = item.conversation.participants.firstOrNull { it != client.authenticatedUser }?.avatarImageUrl
        if (photo.isNullOrEmpty()) avatar.setImageDrawable(null) else picasso.load(photo).into(avatar)
    }
}
