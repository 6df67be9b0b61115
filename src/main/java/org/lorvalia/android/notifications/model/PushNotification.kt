/*
 * Notification record with required content, unread and ungrouped by default.
 */
package org.lorvalia.android.notifications.model

import java.util.Date

data class PushNotification(
    val id: Int,
    val time: Date,
    val title: String,
    val message: String,
    val uri: String,
    val isRead: Boolean = false,
    val groupId: String? = null
) {
    /**
     * Fixed at true, so any notification counts as dismissable.
     */
    val isDismissable: Boolean
        get() = true
}
