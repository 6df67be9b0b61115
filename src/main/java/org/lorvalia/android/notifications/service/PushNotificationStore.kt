package org.lorvalia.android.notifications.service

import android.content.SharedPreferences
import android.net.Uri
import com.squareup.moshi.JsonAdapter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.util.Date
import org.lorvalia.android.DeepLinks
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.getIntMap
import org.lorvalia.android.common.extension.putIntMap
import org.lorvalia.android.drive.model.PaymentMethod
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.job.PersistedNotificationJob
import org.lorvalia.android.notifications.model.ChatPushNotification
import org.lorvalia.android.notifications.model.NullablePushNotification
import org.lorvalia.android.notifications.model.PushNotification
import org.lorvalia.android.notifications.model.toNullable
import org.lorvalia.android.notifications.model.toPushNotification

/**
 * Keeps the received push notifications, newest first, as JSON in preferences, and mirrors them in
 * the system tray through the poster. Trip notifications are grouped by the own trip's id; a trip
 * in progress also gets a lasting notification, dropped by PersistedNotificationJob two hours later
 * unless a later update removes it first.
 */
class PushNotificationStore(private val ioScheduler: Scheduler,
                            private val mainScheduler: Scheduler,
                            private val preferences: SharedPreferences,
                            private val notificationPoster: NotificationPoster,
                            private val adapter: JsonAdapter<List<NullablePushNotification>>) {

    companion object {
        private const val KEY_NOTIFICATIONS = "PushNotificationStore::NOTIFICATIONS"
        private const val KEY_TRIP_JOBS = "PushNotificationStore::TRIP_JOBS"
    }

    private val subject = BehaviorSubject.createDefault(readNotifications())

    /**
     * Emits the stored notifications at once and again after every change.
     */
    val notifications: Observable<List<PushNotification>>
        get() = subject

    fun observeUnreadCount(): Observable<Int> = subject.map { list -> list.count { !it.isRead } }

    /**
     * With the other trip's id the notification opens both trips, showing the payment info when
     * openTrip is set.
     */
    fun showTripNotification(title: String, message: String, ownTripId: String, otherTripId: String?, openTrip: Boolean) {
        val uri = if (otherTripId != null) {
            DeepLinks.mapUrlWithPayment(ownTripId, otherTripId, openTrip)
        } else {
            DeepLinks.mapUrl(ownTripId)
        }
        add(title, message, uri, ownTripId)
    }

    fun showPaymentNotification(title: String, message: String, paymentMethod: PaymentMethod) {
        val uri = when (paymentMethod) {
            PaymentMethod.WALLET -> DeepLinks.walletUrl()
            PaymentMethod.CASH -> DeepLinks.historyUrl()
        }
        add(title, message, uri, null)
    }

    fun showAlertNotification(title: String, message: String) = add(title, message, DeepLinks.myRidesUrl(), null)

    fun showReminderNotification(title: String, message: String) = add(title, message, DeepLinks.myRidesUrl(), null)

    fun showGeneralNotification(title: String, message: String) = add(title, message, DeepLinks.rootUrl(), null)

    /**
     * Chat messages live in the chat itself, so they are only shown, not stored.
     */
    fun addChatNotification(message: String, conversationId: Uri) {
        val notification = ChatPushNotification(message, conversationId)
        mainScheduler.scheduleDirect { notificationPoster.showChat(notification, DeepLinks.rootUrl()) }
    }

    @Synchronized fun removeNotification(notification: PushNotification) {
        val list = subject.value!!.filterNot { it.id == notification.id }
        save(list)
        if (notification.groupId != null) {
            showGroup(notification.groupId, list)
        } else {
            mainScheduler.scheduleDirect { notificationPoster.cancel(notification.id) }
        }
    }

    @Synchronized fun markDismissableRead() {
        save(subject.value!!.map { if (it.isDismissable) it.copy(isRead = true) else it })
    }

    /**
     * Called when the group's tray entry was swiped away: its notifications count as read.
     */
    @Synchronized fun dismissGroup(groupId: String) {
        save(subject.value!!.map { if (it.groupId == groupId) it.copy(isRead = true) else it })
    }

    @Synchronized fun clearAll() {
        preferences.getIntMap(KEY_TRIP_JOBS).values.forEach { PersistedNotificationJob.cancelScheduledJob(it) }
        preferences.edit().remove(KEY_TRIP_JOBS).apply()
        save(emptyList())
        mainScheduler.scheduleDirect { notificationPoster.cancelAll() }
    }

    /**
     * A trip in progress gets its lasting notification; a trip that has ended loses it.
     */
    fun updateTripNotification(trip: Trip) {
        when (trip.tripStatus) {
            TripStatus.STARTED -> {
                showTrip(trip)
                // The driver's location is shared live while the ride runs.
                if (trip.role == TripRole.DAX) mainScheduler.scheduleDirect { notificationPoster.startTracking(trip.id) }
            }
            TripStatus.FINISHED, TripStatus.COMPLETED, TripStatus.CANCELLED, TripStatus.EXPIRED -> {
                cancelTrip(trip.id)
                mainScheduler.scheduleDirect { notificationPoster.stopTracking(trip.id) }
            }
            TripStatus.SCHEDULED, TripStatus.UPCOMING -> {
            }
        }
    }

    fun syncTripNotifications(items: List<TripFeedItem>) {
        items.forEach { updateTripNotification(it.trip) }
    }

    /**
     * Removes the lasting notification of the trip and its pending removal job.
     */
    @Synchronized fun cancelTrip(tripId: String) {
        mainScheduler.scheduleDirect { notificationPoster.cancelTrip(tripId) }
        val jobs = preferences.getIntMap(KEY_TRIP_JOBS)
        jobs[tripId]?.let { jobId ->
            PersistedNotificationJob.cancelScheduledJob(jobId)
            preferences.edit().putIntMap(KEY_TRIP_JOBS, jobs - tripId).apply()
        }
    }

    @Synchronized private fun showTrip(trip: Trip) {
        val titleRes = when (trip.role) {
            TripRole.PAX -> R.string.notification_trip_started_pax
            TripRole.DAX -> R.string.notification_trip_started_dax
        }
        mainScheduler.scheduleDirect {
            notificationPoster.showTrip(trip.id, titleRes, "${trip.origin.address.orEmpty()} → ${trip.destination.address.orEmpty()}", DeepLinks.mapUrl(trip.id))
        }
        val jobs = preferences.getIntMap(KEY_TRIP_JOBS)
        if (trip.id !in jobs) {
            preferences.edit().putIntMap(KEY_TRIP_JOBS, jobs + (trip.id to PersistedNotificationJob.scheduleJob(trip))).apply()
        }
    }

    @Synchronized private fun add(title: String, message: String, uri: String, groupId: String?) {
        val current = subject.value!!
        val notification = PushNotification(
                id = (current.map { it.id }.maxOrNull() ?: 0) + 1,
                time = Date(),
                title = title,
                message = message,
                uri = uri,
                groupId = groupId)
        val list = listOf(notification) + current
        save(list)
        if (groupId != null) {
            showGroup(groupId, list)
        } else {
            mainScheduler.scheduleDirect { notificationPoster.show(notification) }
        }
    }

    /**
     * The group's tray entry lists its unread notifications; with none left it is removed.
     */
    private fun showGroup(groupId: String, list: List<PushNotification>) {
        val group = list.filter { it.groupId == groupId && !it.isRead }
        mainScheduler.scheduleDirect {
            if (group.isEmpty()) {
                notificationPoster.cancelGroup(groupId)
            } else {
                notificationPoster.showGroup(groupId, group)
            }
        }
    }

    private fun save(list: List<PushNotification>) {
        subject.onNext(list)
        val json = adapter.toJson(list.map { it.toNullable() })
        ioScheduler.scheduleDirect { preferences.edit().putString(KEY_NOTIFICATIONS, json).apply() }
    }

    /**
     * Entries missing a required field are dropped, as is a list that can't be read.
     */
    private fun readNotifications(): List<PushNotification> {
        val json = preferences.getString(KEY_NOTIFICATIONS, null) ?: return emptyList()
        return try {
            adapter.fromJson(json)!!.mapNotNull {
                try {
                    it.toPushNotification()
                } catch (e: Exception) {
                    null
                }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }
}
