/*
 * Builds and removes the ongoing tray entry used while a ride is tracked live. buildNotification
 * only returns the notification, so whoever posts it must use notificationId(tripId) for
 * cancelNotification to find it later.
 */
package org.lorvalia.android.notifications.system

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.support.v4.app.NotificationCompat
import org.lorvalia.android.R

/** The system notification shown while a ride is tracked live, one per trip. */
class SystemNotificationManager(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Equal trip ids give equal ids, so building and cancelling for one trip address the same tray
     * entry.
     */
    fun notificationId(tripId: String): Int = tripId.hashCode()

    fun buildNotification(tripId: String): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O a notification needs a channel, and creating one that already exists
            // keeps it, so this can run on every build; low importance shows the entry without
            // sound.
            manager.createNotificationChannel(NotificationChannel(CHANNEL, context.getString(R.string.live_tracking_channel), NotificationManager.IMPORTANCE_LOW))
        }
        // Ongoing keeps the user from swiping the entry away.
        return NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_directions_car_white_16dp)
                .setContentTitle(context.getString(R.string.live_tracking_title))
                .setOngoing(true)
                .build()
    }

    fun cancelNotification(tripId: String) = manager.cancel(notificationId(tripId))

    private companion object {
        const val CHANNEL = "live_tracking"
    }
}
