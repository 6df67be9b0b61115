/*
 * Connects the notification store to the notification center view. On attach it subscribes to the
 * store's lists on mainScheduler and sends each swipe to the store for removal; the store's next
 * emission then refreshes the view. Detaching marks dismissable notifications read.
 */
package org.lorvalia.android.notifications

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.notifications.model.PushNotification
import org.lorvalia.android.notifications.service.PushNotificationStore

class NotificationCenterPresenter(private val mainScheduler: Scheduler,
                                  private val notificationService: PushNotificationStore) :
        BasePresenter<NotificationCenterPresenter.NotificationCenterView>() {

    override fun attachView(view: NotificationCenterPresenter.NotificationCenterView) {
        super.attachView(view)
        disposables += notificationService.notifications
                .observeOn(mainScheduler)
                .subscribe { showNotifications(it) }
        // No observeOn is applied here, so removeNotification runs on whatever thread emits the
        // swipe; from ItemTouchHelper that is the main thread.
        disposables += view.swipes()
                .subscribe {
                    notificationService.removeNotification(it)
                }

    }

    override fun detachView() {
        super.detachView()
        notificationService.markDismissableRead()
    }

    /**
     * An empty list never reaches view.showNotifications; it switches the screen to the empty
     * state instead.
     */
    private fun showNotifications(items: List<PushNotification>) {
        if (items.isNotEmpty()) {
            view.showNotifications(items)
        } else {
            view.showEmptyState()
        }
    }

    interface NotificationCenterView : BasePresenter.View2 {
        fun showNotifications(notifications: List<PushNotification>)

        fun showEmptyState()

        fun swipes(): Observable<PushNotification>
    }
}
