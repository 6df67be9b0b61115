package org.lorvalia.android.chat.sharing.list.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import io.reactivex.Observer
import org.lorvalia.android.R
import org.lorvalia.android.chat.sharing.list.model.Action
import org.lorvalia.android.chat.sharing.list.model.SharingViewModel
import org.lorvalia.android.paging.BaseListAdapter

/**
 * Rows of the favourites: a check box with the user's name. Checking or unchecking it sends
 * Action.SharingUserSelectionChanged.
 */
class FavoritesAdapter : BaseListAdapter.DataSource<SharingViewModel, Action> {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.contacts_list_item, parent, false)) {}

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: SharingViewModel, actions: Observer<Action>) {
        val checkBox = holder.itemView as CheckBox
        // The old listener goes first, so setting the bound state sends no action.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = "${item.user.firstName} ${item.user.lastName}"
        checkBox.isChecked = item.isSelected
        checkBox.setOnCheckedChangeListener { _, isChecked ->
            actions.onNext(Action.SharingUserSelectionChanged(item.user, isChecked))
        }
    }
}
