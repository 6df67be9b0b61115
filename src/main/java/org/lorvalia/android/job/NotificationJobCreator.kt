/*
 * Builds a PersistedNotificationJob that uses the given notification store when the tag matches
 * that job's tag, and returns null for any other tag.
 */
package org.lorvalia.android.job

import com.evernote.android.job.Job
import com.evernote.android.job.JobCreator
import org.lorvalia.android.notifications.service.PushNotificationStore

class NotificationJobCreator(private val notificationService: PushNotificationStore) : JobCreator {
    override fun create(tag: String): Job? {
        return when (tag) {
            PersistedNotificationJob.jobTag -> PersistedNotificationJob(notificationService)
            else -> null
        }
    }
}
