/*
 * Loads the favorite carpoolers and turns list clicks into removals or navigation. attachView
 * starts the first load and then adds three subscriptions to the shared disposables: remove clicks
 * that need confirmation, select clicks, and retry events. Service results are observed on
 * mainScheduler before they reach the view. A Success result shows a list, or the empty view when
 * the list is empty. A Failure result shows an error. Any other Result is ignored.
 */
package org.lorvalia.android.favoriteCarpoolers

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.favoriteCarpoolers.adapter.FavoriteCarpoolerViewHolder.ClickEvent
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.user.model.User

class FavoriteCarpoolersScreenPresenter constructor(private val launchSource: LaunchSource,
                                                    private val mainScheduler: Scheduler,
                                                    private val userInteractor: SignUpService) : BasePresenter<FavoriteCarpoolersScreenPresenter.View>() {

    override fun attachView(view: View) {
        super.attachView(view)

        getFavoredCarpoolers()

        // Each remove click asks the view for confirmation; flatMapMaybe lets several
        // confirmations run at once, and only users that are confirmed reach unFavoriteUser.
        disposables += view.itemClicks()
                .ofType(ClickEvent.RemoveClick::class.java)
                .flatMapMaybe(UnfavoriteMapper(view))
                .subscribe { unFavoriteUser(it) }

        disposables += view.itemClicks()
                .ofType(ClickEvent.SelectClick::class.java)
                .subscribe { clickEvent ->
                    when (launchSource) {
                        // Launch source CHAT_SCREEN makes a selected user open a conversation.
                        LaunchSource.CHAT_SCREEN -> view.openChat(clickEvent.user)
                        // Launch source SETTINGS makes a selected user open their profile.
                        LaunchSource.SETTINGS -> view.openProfile(clickEvent.user)
                    }
                }

        // Each retry starts a new load and adds one more subscription to disposables.
        disposables += view.retrySubject()
                .subscribe { getFavoredCarpoolers() }
    }

    private fun getFavoredCarpoolers() {
        // doOnSubscribe runs on the subscribing thread, so showLoading fires before the result is
        // moved to mainScheduler.
        disposables += userInteractor.getFavoriteCarpoolers()
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showLoading() }
                .subscribe { result ->
                    if (result is Result.Success) {
                        // An empty result calls showEmptyView without hideLoading.
                        if(result.data.isEmpty()) {
                            view.showEmptyView()
                        } else {
                            view.hideLoading()
                            view.showCarpoolers(result.data)
                        }
                    } else if (result is Result.Failure) {
                        view.showLoadingError(result.throwable)
                    }
                }
    }

    private fun unFavoriteUser(user: User) {
        // The view shows progress while the removal runs; on success, onUnfavoriteSuccess removes
        // the row.
        disposables += userInteractor.removeFavoriteCarpooler(user.id)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showProgress() }
                .subscribe { result ->
                    if (result is Result.Success) {
                        view.onUnfavoriteSuccess(user)
                    } else if (result is Result.Failure) {
                        view.showError(result.throwable)
                    }
                }
    }

    /**
     * Chosen from the launch arguments; decides what a select click does.
     */
    enum class LaunchSource {
        CHAT_SCREEN,
        SETTINGS
    }

    interface View : BasePresenter.View {
        fun itemClicks(): Observable<ClickEvent>
        fun confirmUnfavorite(user: User): Maybe<User>
        fun onUnfavoriteSuccess(user: User)
        fun retrySubject(): Observable<Unit>
        fun showLoading()
        fun showLoadingError(error: Throwable)
        fun showCarpoolers(users: List<User>)
        fun showEmptyView()
        fun hideLoading()
        fun openProfile(user: User)
        fun openChat(user: User)
        fun showProgress()
        fun showError(error: Throwable)
    }
}
