/*
 * Renders the notification center and handles swipe dismissal. Attaching subscribes to the
 * repository stream on the Android main thread and re-renders on every emitted list. A swipe
 * removes the notification from the repository and cancels the matching system notification.
 * Detaching stops the repository after the base presenter detaches.
 */
package org.lorvalia.android.notifications.center

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.notifications.model.PushNotification
import org.lorvalia.android.notifications.model.PushNotificationType
import org.lorvalia.android.notifications.system.SystemNotificationManager

class NotificationCenterPresenter(
        private val repository: NotificationCenterRepository,
        private val systemNotificationManager: SystemNotificationManager) :
        BasePresenter<NotificationCenterPresenter.View2>() {

    override fun attachView(view: View2) {
        super.attachView(view)
        disposables() += repository.observe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::renderNotifications)
        // Swipes have no observeOn, so removal and cancellation run on whichever thread the view
        // emits from.
        disposables() += view.swipes()
                .subscribe {
                    repository.remove(it)
                    systemNotificationManager.cancel(it)
                }
    }

    override fun detachView() {
        super.detachView()
        repository.stop()
    }

    /**
     * The full list keeps every type, so one DEFAULT and one SILENT item show both in the main
     * list, show one default and hide promos, while an empty list shows the empty state and hides
     * both sections.
     */
    private fun renderNotifications(list: List<PushNotification>) {
        val defaults = list.filter { it.type == PushNotificationType.DEFAULT }
        val promos = list.filter { it.type == PushNotificationType.PROMO }
        if (list.isNotEmpty()) view.showNotifications(list) else view.showEmptyState()
        if (defaults.isNotEmpty()) view.showDefaultNotifications(defaults) else view.hideDefaultNotifications()
        if (promos.isNotEmpty()) view.showPromoNotifications(promos) else view.hidePromoNotifications()
    }

    interface View2 : BasePresenter.BaseView {

        fun showEmptyState()

        fun showNotifications(notifications: List<PushNotification>)

        fun hideDefaultNotifications()

        fun showDefaultNotifications(notifications: List<PushNotification>)

        fun hidePromoNotifications()

        fun showPromoNotifications(notifications: List<PushNotification>)

        fun swipes(): Observable<PushNotification>
    }
}
