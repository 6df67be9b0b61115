/*
 * Drives a profile screen for either the signed-in user or another user, binding data from a
 * session stream or a fetch into a passive ProfileView. attachView wires the view's retry, app bar
 * offset and item action streams, then loads the user. getUser chooses between the own and the
 * other profile, and bindUser stores the shown user that later favorite, block and edit actions
 * act on. Favorite and unblock requests share one replaceable subscription, so only the latest
 * such request stays live.
 */
package org.lorvalia.android.profile

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.profile.items.ProfileItem
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User

class ProfileScreenPresenter(
        private val userInteractor: SignUpService,
        private val userService: UserSessionManager,
        private val mainScheduler: Scheduler,
        private val eventTracker: AnalyticsTracker) : BasePresenter<ProfileScreenPresenter.ProfileView>() {

    /**
     * Set only by bindUser; an action handler that reads it before any user is bound throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var user: User
    /**
     * Holds the single in-flight favorite or unblock request. It starts empty so the first dispose
     * call does nothing, and it is not added to disposables, which is why detachView disposes it
     * on its own.
     */
    private var subscription: Disposable = Disposables.empty()

    override fun attachView(view: ProfileView) {
        super.attachView(view)

        // Each retry emission reruns the whole load, including the choice between the own and the
        // other profile.
        disposables += view.getRetryObservable().subscribe { getUser() }
        getUser()

        // Ratio of scroll offset to app bar height with the sign dropped; an offset of -150 with a
        // height of 300 gives 0.5.
        disposables += view.appbarOffsetChanges().subscribe {
            offset ->
            view.setHeaderCollapseRatio(Math.abs(offset.toFloat()) / Math.abs(view.appbarHeight.toFloat()))
        }

        // Maps list item types to actions: Footer opens the block screen, Spacer adds a favorite,
        // Empty removes one, Divider opens the unblock dialog and Header opens profile editing;
        // any other type is ignored.
        disposables += view.actions().subscribe {
            item ->
            if (item is ProfileItem.Footer) {
                showBlockDialog()
            } else if (item is ProfileItem.Spacer) {
                eventTracker.favoritesTracker.trackAddedToFavorites("Profile")
                addFavorite(user)
            } else if (item is ProfileItem.Empty) {
                eventTracker.favoritesTracker.trackRemovedFromFavorites("Profile")
                removeFavorite(user)
            } else if (item is ProfileItem.Divider) {
                showUnblockDialog()
            } else if (item is ProfileItem.Header) {
                eventTracker.settingsTracker.trackProfileEditView(user, "Profile")
                view.openEditProfile()
            }
        }
    }

    private fun showBlockDialog() {
        // Shows the unblock button once the block screen emits; if the Maybe completes empty the
        // buttons stay unchanged.
        disposables += view.showBlockScreen(user).subscribe {
            view.showUnBlockButton()
        }
    }

    private fun showUnblockDialog() {
        // The user emitted by the dialog, not the stored field, is the one passed to unblockUser;
        // nothing happens if the dialog completes empty.
        disposables += view.showUnBlockDialog(user).subscribe { unblockUser(it) }
    }

    override fun detachView() {
        super.detachView()
        subscription.dispose()
    }

    /**
     * Disposes any pending favorite or unblock request first. It switches the button to remove as
     * soon as the request is subscribed, before the result arrives, and failure switches it back
     * to add. On success the view gets updateUser only when the returned user is not equal to the
     * bound one, and this.user is not reassigned.
     */
    private fun addFavorite(user: User) {
        subscription.dispose()
        subscription = userInteractor.addFavoriteCarpooler(user.id)
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    view.showProgress()
                }
                .doOnSubscribe {
                    view.showRemoveFavoriteButton()
                }
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            //force update UI
                            if (this.user != result.data) view.updateUser(result.data)
                            view.hideFavoriteProgress()
                            view.showMessageRes(R.string.favorite_carpooler_added_toast_message)
                        }
                        is Result.Failure -> {
                            view.showAddFavoriteButton()
                            view.showError(result.throwable)
                        }
                    }
                }
    }

    /**
     * Asks the view to confirm first; if that Maybe completes empty no request is made. Progress
     * and the switch to the add button happen only once the confirmed inner request is subscribed,
     * and failure restores the remove button.
     */
    private fun removeFavorite(user: User) {
        subscription.dispose()
        subscription = view.confirmFavoriteAdd(user)
                .flatMapObservable { _ ->
                    userInteractor.removeFavoriteCarpooler(user.id)
                            .observeOn(mainScheduler)
                            .doOnSubscribe {
                                view.showProgress()
                            }
                            .doOnSubscribe {
                                view.showAddFavoriteButton()
                            }.toObservable()
                }
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            //force update UI
                            if (this.user != result.data) view.updateUser(result.data)
                            view.hideFavoriteProgress()
                            view.showMessageRes(R.string.favorite_carpooler_removed_toast_message)
                        }
                        is Result.Failure -> {
                            view.showRemoveFavoriteButton()
                            view.showError(result.throwable)
                        }
                    }
                }
    }

    /**
     * Unlike the favorite calls, the buttons do not change before the result: the block button
     * appears only on success, and failure just reports the error.
     */
    private fun unblockUser(user: User) {
        subscription.dispose()
        subscription = userInteractor.unblockUser(user.id)
                .observeOn(mainScheduler)
                .doOnSubscribe {
                    view.showProgress()
                }
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            view.hideProgress()
                            view.showBlockButton()
                        }
                        is Result.Failure -> {
                            view.showError(result.throwable)
                        }
                    }
                }
    }

    /**
     * Each session emission is checked against the id the view asks for. No requested id, or one
     * equal to the session user's id, binds the session user as the own profile; any other id
     * starts a fetch. For example, a requested id "b" while signed in as "a" fetches "b".
     */
    private fun getUser() {
        disposables += userService
                .user()
                .observeOn(mainScheduler)
                .subscribe { user ->
                    val requestedId = view.requestedUserId

                    if (requestedId != null && user.id != requestedId) {
                        fetchUser(requestedId)
                    } else {
                        bindUser(user, true)
                    }
                }
    }

    /**
     * A successful fetch is bound as another user's profile through bindUser's default
     * isOwnProfile of false, and then search progress is hidden. Failures go to showLoadError
     * rather than showError.
     */
    private fun fetchUser(userId: String) {
        disposables += userInteractor
                .fetchUser(userId)
                .observeOn(mainScheduler)
                .toObservable()
                .doOnSubscribe {
                    view.showSearchProgress()
                }
                .subscribe { result ->
                    when (result) {
                        is Result.Success -> {
                            bindUser(result.data)
                            view.hideSearchProgress()
                        }
                        is Result.Failure -> {
                            view.showLoadError(result.throwable)
                        }
                    }
                }
    }

    private fun bindUser(user: User, isOwnProfile: Boolean = false) {
        // Stored before rendering so that later action handlers act on the profile now shown.
        this.user = user
        renderUser(user, isOwnProfile)
        view.showUser(user)
    }

    /**
     * An empty avatar URL and zero or negative counts are skipped, so the view is never told to
     * reset them, while an empty aboutMe is explicitly hidden.
     */
    private fun renderUser(user: User, isOwnProfile: Boolean) {
        view.setFullName("${user.firstName} ${user.lastName}")
        view.setUserId(user.id)

        if (user.avatarUrl.isNotEmpty()) {
            view.setAvatarUrl(user.avatarUrl)
        }

        if (user.aboutMe.isNotEmpty()) {
            view.setAboutMe(user.aboutMe)
        } else {
            view.hideAboutMe()
        }

        if (user.passengerCarpoolCount > 0) {
            view.setPassengerCarpoolCount(user.passengerCarpoolCount)
        }
        if (user.driverCarpoolCount > 0) {
            view.setDriverCarpoolCount(user.driverCarpoolCount)
        }

        view.setAverageRating(user.averageRating.toFloat())

        // The own profile hides the edit button and stats and shows editable fields. Another
        // user's profile instead gets block or unblock according to isBlocked, the action row, and
        // add or remove favorite according to isFavorite.
        if (isOwnProfile) {
            view.hideEditButton()
            view.hideUserStats()
            view.showEditable()
            view.setTitle(R.string.profile_screen_your_profile)
        } else {
            if (user.isBlocked) {
                view.showUnBlockButton()
            } else {
                view.showBlockButton()
            }
            view.showProfileActions()
            if (user.isFavorite) view.showRemoveFavoriteButton() else view.showAddFavoriteButton()
        }
    }

    /**
     * Passive view contract; for each Maybe-returning dialog the presenter acts only on an emitted
     * value.
     */
    interface ProfileView : BasePresenter.View2 {

        fun appbarOffsetChanges(): Observable<Int>

        fun confirmFavoriteAdd(user: User): Maybe<User>

        fun showUnBlockDialog(user: User): Maybe<User>

        fun actions(): Observable<ProfileItem>

        /**
         * A null value makes getUser bind the session user as the own profile.
         */
        val requestedUserId: String?

        val appbarHeight: Int

        fun getRetryObservable(): Observable<Unit>

        /**
         * Emits once the block flow is done, after which the presenter shows the unblock button.
         */
        fun showBlockScreen(user: User): Maybe<Unit>

        fun showUser(user: User)
        fun updateUser(user: User)

        fun setTitle(titleRes: Int)

        fun showLoadError(error: Throwable)
        fun showError(error: Throwable)

        fun setAvatarUrl(url: String)
        fun setFullName(fullName: String)
        fun setUserId(userId: String)
        fun setAverageRating(rating: Float)
        fun setDriverCarpoolCount(count: Int)
        fun setPassengerCarpoolCount(count: Int)

        fun setAboutMe(aboutMe: String)
        fun hideAboutMe()

        fun hideUserStats()
        fun hideEditButton()
        fun showEditable()

        fun showProfileActions()

        fun showSearchProgress()
        fun hideSearchProgress()
        fun showProgress()
        fun hideProgress()
        fun hideFavoriteProgress()

        fun showBlockButton()
        fun showUnBlockButton()

        fun showAddFavoriteButton()
        fun showRemoveFavoriteButton()

        fun showMessageRes(messageRes: Int)

        /**
         * Receives the offset-to-height ratio computed in attachView.
         */
        fun setHeaderCollapseRatio(ratio: Float)

        fun openEditProfile()
    }
}
