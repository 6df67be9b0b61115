/*
 * Feeds contacts from ContactsDataSource into a paged list and derives the running selection from
 * the adapter's selection-change actions.
 */
package org.lorvalia.android.common.contacts.model

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import org.lorvalia.android.common.contacts.ContactsDataSource
import org.lorvalia.android.paging.BaseListAdapter
import org.lorvalia.android.user.model.User

class ContactsListAdapter : BaseListAdapter<ContactViewModel, Action>(ContactsDataSource()) {

    fun selectedItems(): Observable<List<User>> {
        // Starts from an empty list and emits every state: a selection appends the user, and a
        // deselection drops every entry with that user's id.
        return subject.ofType(Action.ContactSelectionChanged::class.java)
            .scan(emptyList(), BiFunction<List<User>, Action.ContactSelectionChanged, List<User>> { currentList, action ->
                if (action.isSelected) currentList + action.user
                else currentList.filter { it.id != action.user.id }
            })
    }
}
