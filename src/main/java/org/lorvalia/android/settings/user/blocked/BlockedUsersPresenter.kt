/*
 * Runs the blocked-users screen logic between SignUpService and a BlockedUsersView. attachView
 * starts the load and subscribes to the view's itemClicks stream, splitting it by action type. An
 * unblock action first passes through the view's confirmation step, and only then reaches the
 * service. Each service result is delivered on mainScheduler and turned into view calls. All
 * subscriptions go into the shared disposables container inherited from BasePresenter.
 */
package org.lorvalia.android.settings.user.blocked

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.settings.user.blocked.list.BlockedUserViewHolder.UserAction
import org.lorvalia.android.settings.user.blocked.list.BlockedUserViewHolder.UserAction.Click
import org.lorvalia.android.settings.user.blocked.list.BlockedUserViewHolder.UserAction.Unblock
import org.lorvalia.android.user.model.User

class BlockedUsersPresenter(
    private val mainScheduler: Scheduler,
    private val userInteractor: SignUpService
) : BasePresenter<BlockedUsersPresenter.BlockedUsersView>() {


    /**
     * The caller must have the view ready to emit itemClicks and render states before calling
     * this, because loading starts immediately.
     */
    override fun attachView(view: BlockedUsersView) {
        super.attachView(view)

        loadBlockedUsers()

        // flatMapMaybe drops the action when confirmUnblock completes empty, so a cancelled dialog
        // never reaches unblockUser.
        disposables += view.itemClicks
            .ofType(Unblock::class.java)
            .flatMapMaybe { action -> view.confirmUnblock(action.user) }
            .subscribe { user -> unblockUser(user) }

        disposables += view.itemClicks
            .ofType(Click::class.java)
            .subscribe { action -> view.openProfile(action.user) }
    }

    /**
     * The view gets showLoading on subscribe. A non-empty list then calls hideLoading before
     * showUsers. An empty list goes only to showEmptyView. A Failure passes its throwable to
     * showLoadError.
     */
    private fun loadBlockedUsers() {
        disposables += userInteractor.getBlockedUsers()
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showLoading() }
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        if (result.data.isEmpty()) {
                            view.showEmptyView()
                        } else {
                            view.hideLoading()
                            view.showUsers(result.data)
                        }
                    }
                    is Result.Failure -> {
                        view.showLoadError(result.throwable)
                    }
                }
            }

    }

    /**
     * The request uses only user.id, but the whole User object goes back to showUnblockSuccess so
     * the view can find which row to remove.
     */
    private fun unblockUser(user: User) {
        disposables += userInteractor.unblockUser(user.id)
            .observeOn(mainScheduler)
            .doOnSubscribe { view.showUnblockProgress() }
            .subscribe { result ->
                when (result) {
                    is Result.Success -> {
                        view.showUnblockSuccess(user)
                    }
                    is Result.Failure -> {
                        view.showUnblockError(result.throwable)
                    }
                }
            }

    }


    /**
     * The contract BlockedUsersScreenActivity implements. The presenter drives it entirely through
     * these calls.
     */
    interface BlockedUsersView : BasePresenter.View {
        val itemClicks: Observable<UserAction>
        fun showLoading()
        fun hideLoading()
        fun showLoadError(throwable: Throwable)
        fun showEmptyView()
        fun showUsers(data: List<User>)
        /**
         * Emits the given user when the unblock is confirmed. An empty completion means the
         * unblock is cancelled.
         */
        fun confirmUnblock(user: User): Maybe<User>
        fun showUnblockProgress()
        fun showUnblockError(throwable: Throwable)
        fun showUnblockSuccess(user: User)
        fun openProfile(user: User)
    }
}
