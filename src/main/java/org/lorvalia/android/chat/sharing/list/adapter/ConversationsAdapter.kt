/*
 * Shows the shareable conversations in a RecyclerView and merges every row's check box changes
 * into one stream. setItems swaps the whole list and redraws every row, and onBindViewHolder hands
 * each row to ConversationItemBinder with the adapter's subject. The adapter keeps no selection of
 * its own, so a tick appears on a later rebind only once the caller pushes a list with an updated
 * isSelected.
 */
package org.lorvalia.android.chat.sharing.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.lorvalia.android.chat.R
import org.lorvalia.android.chat.sharing.list.model.Action
import org.lorvalia.android.chat.sharing.list.model.SharingConversationViewModel

/**
 * The conversations a ride can be shared into, each with its selection.
 */
class ConversationsAdapter(private val binder: ConversationItemBinder) : RecyclerView.Adapter<ConversationsAdapter.Holder>() {

    /**
     * A PublishSubject passes on only what is sent after a subscription, so actions() must be
     * subscribed before the user can tick a row.
     */
    private val subject = PublishSubject.create<Action>()
    private var items: List<SharingConversationViewModel> = emptyList()

    fun setItems(items: List<SharingConversationViewModel>) {
        // The list is copied, so later changes to the caller's list reach the rows only through
        // another setItems call.
        this.items = items.toList()
        notifyDataSetChanged()
    }

    fun actions(): Observable<Action> = subject

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.sharing_conversation_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) =
        binder.bind(holder.checkBox, holder.avatar, items[position], subject)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById<CheckBox>(R.id.sharing_conversation_check)!!
        val avatar: ImageView = view.findViewById<ImageView>(R.id.sharing_conversation_avatar)!!
    }
}
