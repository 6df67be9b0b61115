package org.lorvalia.android.buddies.ui

import org.lorvalia.android.paging.PagedListPresenter
import org.lorvalia.android.user.model.User

/** What the edit-buddies screen sends its presenter: the menu's save and close, a row's toggle, retry, more rows. */
sealed class EditBuddiesAction {
    object SaveClicked : EditBuddiesAction()
    object DoneClicked : EditBuddiesAction()
    object RetryClicked : EditBuddiesAction()
    data class AddBuddyClicked(val user: User) : EditBuddiesAction()
    data class RemoveBuddyClicked(val user: User) : EditBuddiesAction()
    object LoadMore : EditBuddiesAction(), PagedListPresenter.ListAction.LoadMoreAction
}
