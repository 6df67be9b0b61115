/*
 * Drives the edit-buddies screen by turning the view's action stream into repository calls and
 * showing save progress back on the view. Each action type has its own subscription, all held in
 * the presenter's disposables, while a PagedListPresenter renders the repository's list into the
 * same view. Save and Done both read the repository's dirty flag once to decide whether saving is
 * needed, and attach ends with a refresh.
 */
package org.lorvalia.android.buddies

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.buddies.ui.BuddyViewModel
import org.lorvalia.android.buddies.ui.EditBuddiesAction
import org.lorvalia.android.common.Resource
import org.lorvalia.android.paging.PagedListPresenter

class EditBuddiesPresenter(private val repository: BuddiesRepository) : BasePresenter<EditBuddiesPresenter.View>() {

    interface View : BasePresenter.BaseView, PagedListPresenter.PagedListView<BuddyViewModel> {
        fun actions(): Observable<EditBuddiesAction>
        fun showMessage(message: Int)
        fun showSaveError(throwable: Throwable)
        fun saveEvents(): Maybe<Unit>
        fun showSaveSuccess()
        fun finish()
    }

    /**
     * The mapper is the identity, so the repository's items reach the paged view unchanged.
     */
    private val pagedPresenter = PagedListPresenter(repository, { it })

    override fun attach(view: View) {
        super.attach(view)
        val subscriptions = disposables()

        // take(1) reads only the current dirty state, so a later change to the flag does not start
        // another save. A clean repository skips save() and reports Success at once. Results
        // switch to the main thread before the view is touched.
        subscriptions += view.actions()
                .ofType<EditBuddiesAction.SaveClicked>()
                .flatMap { repository.isDirty().take(1) }
                .flatMap { isDirty -> if (isDirty) repository.save() else Observable.just<Resource<Unit>>(Resource.Success(Unit)) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    when (state) {
                        is Resource.Loading -> view.showMessage(R.string.loading_dialog_title_saving)
                        is Resource.Failure -> view.showSaveError(state.error)
                        is Resource.Success -> view.showSaveSuccess()
                    }
                }

        // When the repository is dirty, finish waits on the view's saveEvents(). If that Maybe
        // completes empty, nothing is emitted and the screen stays open.
        subscriptions += view.actions()
                .ofType<EditBuddiesAction.DoneClicked>()
                .flatMap { repository.isDirty().take(1) }
                .flatMap { isDirty -> if (isDirty) view.saveEvents().toObservable() else Observable.just(Unit) }
                .subscribe { view.finish() }

        subscriptions += view.actions()
                .ofType<EditBuddiesAction.AddBuddyClicked>()
                .map { it.user }
                .subscribe { repository.addBuddy(it) }

        subscriptions += view.actions()
                .ofType<EditBuddiesAction.RemoveBuddyClicked>()
                .map { it.user }
                .subscribe { repository.removeBuddy(it) }

        subscriptions += view.actions()
                .ofType<EditBuddiesAction.RetryClicked>()
                .subscribe { repository.retry() }

        pagedPresenter.attach(view)

        repository.refresh()
    }
}
