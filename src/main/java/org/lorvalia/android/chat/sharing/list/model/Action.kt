/*
 * Defines the closed set of user actions for the sharing list: paging triggers, the share click,
 * and selection changes that carry the toggled item and its new state.
 */
package org.lorvalia.android.chat.sharing.list.model

import com.calroto.sdk.messaging.Conversation
import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.user.model.User

sealed class Action {
    /**
     * Retry and FetchMore are both marked as load-more actions for the paged list.
     */
    object Retry : Action(), PagedListPresenter.ListAction.LoadMoreAction
    object Refresh : Action(), PagedListPresenter.ListAction.RefreshAction
    object FetchMore : Action(), PagedListPresenter.ListAction.LoadMoreAction
    object ShareClicked : Action()

    data class SharingUserSelectionChanged(val user: User, val isSelected: Boolean): Action()
    data class SharingConversationSelectionChanged(val conversation: Conversation, val isSelected: Boolean): Action()
}
