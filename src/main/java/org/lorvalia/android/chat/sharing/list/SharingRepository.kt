/*
 * Publishes the favourite carpoolers as a single page of SharingViewModel rows through a
 * BehaviorSubject, and lets the rows be edited in place. refresh, and load as its alias, cancels
 * any earlier request, publishes Loading and then Idle, Empty or Error. loadMore retries only
 * after an Error. modify republishes edited rows as a MODIFY update with Idle, items reads the
 * latest rows, and isSameItem matches rows by user id.
 */
package org.lorvalia.android.chat.sharing.list

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.chat.sharing.list.model.SharingViewModel
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedList
import org.lorvalia.android.paging.UpdatableDataSource
import org.lorvalia.android.paging.UpdateType

/**
 * The users a ride can be shared with: the signed-in user's favourite carpoolers, loaded in one
 * page, none selected at first.
 */
class SharingRepository(private val service: SignUpService) : UpdatableDataSource<SharingViewModel> {

    private val subject = BehaviorSubject.createDefault(PagedList<SharingViewModel>(emptyList(), LoadState.Loading, UpdateType.NEW))
    private var loading: Disposable? = null

    override fun observe(): Observable<PagedList<SharingViewModel>> = subject

    fun load() = refresh()

    override fun refresh() {
        loading?.dispose()
        subject.onNext(PagedList(emptyList(), LoadState.Loading, UpdateType.NEW))
        loading = service.getFavoriteCarpoolers().subscribe { result ->
            subject.onNext(when (result) {
                is Result.Success -> PagedList(result.data.map { SharingViewModel(it, false) },
                        if (result.data.isEmpty()) LoadState.Empty else LoadState.Idle, UpdateType.NEW)
                is Result.Failure -> PagedList(emptyList(), LoadState.Error(result.throwable), UpdateType.NEW)
            })
        }
    }

    /**
     * All favourites come in the first page, so only a page that failed is loaded again.
     */
    override fun loadMore() {
        // value is never null, because the subject starts with a Loading list. For example, after
        // a failure the state is Error, so this refreshes; after Idle it does nothing.
        if (subject.value!!.loadState is LoadState.Error) refresh()
    }

    override fun clear() {
        // Cancels any request in flight, so it can't republish rows after the clear.
        loading?.dispose()
        subject.onNext(PagedList(emptyList(), LoadState.Empty, UpdateType.NEW))
    }

    override fun items(): List<SharingViewModel> = subject.value!!.items

    override fun isSameItem(item: SharingViewModel, other: SharingViewModel) = item.user.id == other.user.id

    override fun modify(items: List<SharingViewModel>) {
        subject.onNext(PagedList(items, LoadState.Idle, UpdateType.MODIFY))
    }
}
