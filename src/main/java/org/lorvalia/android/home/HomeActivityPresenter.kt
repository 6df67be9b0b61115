/*
 * Drives the home screen view. On attach it subscribes the view to user updates and unread
 * notification counts, both delivered on the main scheduler, opens the trip feed when the launch
 * arguments ask for it, and then asks the session manager to fetch the user.
 */
package org.lorvalia.android.home

import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.notifications.service.PushNotificationStore
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User

class HomeActivityPresenter(
        private val userService: UserSessionManager,
        private val mainScheduler: Scheduler,
        private val notificationService: PushNotificationStore
) : BasePresenter<HomeActivityPresenter.HomeActivityView>() {

    override fun attachView(view: HomeActivityView) {
        super.attachView(view)
        // distinctUntilChanged drops a user equal to the previous one, so showUser redraws only on
        // change.
        disposables += userService.userStream().distinctUntilChanged().observeOn(mainScheduler).subscribe(view::showUser)
        disposables += notificationService.observeUnreadCount().observeOn(mainScheduler).subscribe { view.showNotificationBadge(it) }
        // TripFeed is the only Arguments case, so every launch made through createIntent shows the
        // feed.
        if (view.arguments is HomeActivity.Arguments.TripFeed) {
            view.showTripFeed()
        }
        userService.fetchUser()
    }

    /**
     * Implemented by the activity; arguments must be readable during attachView.
     */
    interface HomeActivityView : BasePresenter.View {

        fun showUser(user: User)

        fun showNotificationBadge(count: Int)

        val arguments: HomeActivity.Arguments

        fun showTripFeed()

    }

}
