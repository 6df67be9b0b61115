/*
 * Feeds a paged list of favourite carpoolers from SignUpService through a BehaviorSubject, so each
 * new observer gets the latest state right away. refresh resets to Loading, replaces any earlier
 * request and then publishes the whole result as one page: Idle with data, Empty with none, Error
 * on failure. loadMore does nothing, and clear publishes an empty list marked Empty.
 */
package org.lorvalia.android.chat.contacts

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.paging.LoadState
import org.lorvalia.android.paging.PagedDataSource
import org.lorvalia.android.paging.PagedList
import org.lorvalia.android.paging.UpdateType
import org.lorvalia.android.user.model.User

/**
 * The users the signed-in user can add to a chat: their favourite carpoolers, loaded in one page.
 */
class ContactsRepository(private val service: SignUpService) : PagedDataSource<User> {

    private val subject = BehaviorSubject.createDefault(PagedList<User>(emptyList(), LoadState.Loading, UpdateType.NEW))
    private var loading: Disposable? = null

    override fun observe(): Observable<PagedList<User>> = subject

    override fun refresh() {
        // Disposing first stops an older request from publishing over the new one.
        loading?.dispose()
        subject.onNext(PagedList(emptyList(), LoadState.Loading, UpdateType.NEW))
        loading = service.getFavoriteCarpoolers().subscribe { result ->
            subject.onNext(when (result) {
                is Result.Success -> PagedList(result.data, if (result.data.isEmpty()) LoadState.Empty else LoadState.Idle, UpdateType.NEW)
                is Result.Failure -> PagedList(emptyList(), LoadState.Error(result.throwable), UpdateType.NEW)
            })
        }
    }

    /**
     * All contacts come in the first page.
     */
    override fun loadMore() {
    }

    override fun clear() {
        subject.onNext(PagedList(emptyList(), LoadState.Empty, UpdateType.NEW))
    }
}
