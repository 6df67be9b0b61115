/*
 * The closed set of contacts-list actions; Retry, Refresh and FetchMore also serve as the paging
 * presenter's load-more or refresh actions.
 */
package org.lorvalia.android.common.contacts.model

import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.user.model.User

sealed class Action {

    object Retry : Action(), PagedListPresenter.ListAction.LoadMoreAction

    object Refresh : Action(), PagedListPresenter.ListAction.RefreshAction

    object FetchMore : Action(), PagedListPresenter.ListAction.LoadMoreAction

    object CreateClicked : Action()

    object AddClicked : Action()

    /**
     * Emitted for each toggle; isSelected tells whether the user joins or leaves the selection.
     */
    data class ContactSelectionChanged(val user: User, val isSelected: Boolean) : Action()
}
