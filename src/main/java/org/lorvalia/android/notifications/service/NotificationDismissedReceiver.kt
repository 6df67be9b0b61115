/*
 * Handles the broadcast built by createDismissIntent: onReceive injects the store, reads the id
 * back from the same extra key and passes it to dismissGroup.
 */
package org.lorvalia.android.notifications.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import javax.inject.Inject

import org.lorvalia.android.App

class NotificationDismissedReceiver : BroadcastReceiver() {
    @Inject lateinit var notificationService: PushNotificationStore

    companion object {
        /**
         * Key shared by the writer and the reader of the id.
         */
        private const val EXTRA_NOTIFICATION_ID = "NotificationDismissedReceiver::EXTRA_NOTIFICATION_ID"

        fun createDismissIntent(context: Context, tripId: String): PendingIntent {
            val intent = Intent(context, NotificationDismissedReceiver::class.java)
            intent.putExtra(EXTRA_NOTIFICATION_ID, tripId)
            // The id's hash is the request code, so each id gets its own PendingIntent
            return PendingIntent.getBroadcast(context, tripId.hashCode(), intent, 0)
        }
    }

    /**
     * Injection must run first, since notificationService is lateinit and unset until then.
     */
    override fun onReceive(context: Context, intent: Intent) {
        (context.applicationContext as App).component.inject(this)

        val tripId = intent.getStringExtra(EXTRA_NOTIFICATION_ID)
        // Throws NullPointerException if the intent lacks the extra, e.g. one not built by
        // createDismissIntent.
        notificationService.dismissGroup(tripId!!)
    }
}
