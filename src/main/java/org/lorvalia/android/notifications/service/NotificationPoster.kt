package org.lorvalia.android.notifications.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import org.lorvalia.android.drive.active.service.LiveTrackingAndroidService
import org.lorvalia.android.R
import org.lorvalia.android.notifications.model.ChatPushNotification
import org.lorvalia.android.notifications.model.PushNotification

/**
 * Shows and removes the app's notifications in the system tray. A tapped notification opens its
 * uri; notifications of one group share a single tray entry, tagged with the group id.
 */
class NotificationPoster(private val context: Context) {

    companion object {
        private const val CHANNEL_ID = "NotificationPoster::CHANNEL"
        private const val GROUP_NOTIFICATION_ID = 1
        private const val TRIP_NOTIFICATION_ID = 2
        private const val CHAT_NOTIFICATION_ID = 3
        private const val TRIP_TAG_PREFIX = "trip:"
        const val EXTRA_CONVERSATION_ID = "NotificationPoster::EXTRA_CONVERSATION_ID"
    }

    private val manager = NotificationManagerCompat.from(context)

    /**
     * Shows a notification on its own, under its id.
     */
    fun show(notification: PushNotification) {
        val builder = builder(notification.title, notification.message, notification.uri)
        manager.notify(notification.id, builder.build())
    }

    /**
     * Shows one tray entry for the group: the newest notification's title and message, and every
     * message of the group when there are several. Swiping it away tells the store through
     * NotificationDismissedReceiver.
     */
    fun showGroup(groupId: String, notifications: List<PushNotification>) {
        val newest = notifications.first()
        val builder = builder(newest.title, newest.message, newest.uri)
                .setDeleteIntent(NotificationDismissedReceiver.createDismissIntent(context, groupId))
        if (notifications.size > 1) {
            val style = NotificationCompat.InboxStyle()
            notifications.forEach { style.addLine(it.message) }
            builder.setStyle(style).setNumber(notifications.size)
        }
        manager.notify(groupId, GROUP_NOTIFICATION_ID, builder.build())
    }

    /**
     * Shows the lasting notification of a trip in progress; it stays until cancelTrip.
     */
    fun showTrip(tripId: String, titleRes: Int, message: String, uri: String) {
        val builder = builder(context.getString(titleRes), message, uri)
                .setOngoing(true)
                .setAutoCancel(false)
        manager.notify(TRIP_TAG_PREFIX + tripId, TRIP_NOTIFICATION_ID, builder.build())
    }

    /**
     * A chat message opens the app with the conversation id as an extra.
     */
    fun showChat(notification: ChatPushNotification, uri: String) {
        val intent = viewIntent(uri).putExtra(EXTRA_CONVERSATION_ID, notification.conversationId.toString())
        val builder = builder(context.getString(R.string.app_name), notification.message, intent)
        manager.notify(notification.conversationId.toString(), CHAT_NOTIFICATION_ID, builder.build())
    }

    fun cancel(id: Int) = manager.cancel(id)

    fun cancelGroup(groupId: String) = manager.cancel(groupId, GROUP_NOTIFICATION_ID)

    fun cancelTrip(tripId: String) = manager.cancel(TRIP_TAG_PREFIX + tripId, TRIP_NOTIFICATION_ID)

    fun cancelAll() = manager.cancelAll()

    fun startTracking(tripId: String) = LiveTrackingAndroidService.startTracking(context, tripId)

    fun stopTracking(tripId: String) = LiveTrackingAndroidService.stopTracking(context, tripId)

    private fun builder(title: String, message: String, uri: String) = builder(title, message, viewIntent(uri))

    private fun builder(title: String, message: String, intent: Intent): NotificationCompat.Builder {
        createChannel()
        // Each intent gets its own request code, so tray entries don't overwrite each other's
        // extras.
        val contentIntent = PendingIntent.getActivity(context, intent.toUri(0).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT)
        return NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_info_white_48dp)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
    }

    private fun viewIntent(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java)!!.createNotificationChannel(channel)
        }
    }
}
