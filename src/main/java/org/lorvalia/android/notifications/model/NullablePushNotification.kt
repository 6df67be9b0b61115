/*
 * All-optional mirror of PushNotification, so partial values can be held; toPushNotification needs
 * most fields set.
 */
package org.lorvalia.android.notifications.model

import java.util.Date

data class NullablePushNotification(
    val id: Int? = null,
    val time: Date? = null,
    val title: String? = null,
    val message: String? = null,
    val uri: String? = null,
    val isRead: Boolean? = null,
    val groupId: String? = null
)
