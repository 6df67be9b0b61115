/*
 * Converts between the strict and all-nullable notification forms; toPushNotification throws
 * NullPointerException if id, time, message, uri or isRead is null, while a missing title becomes
 * empty and groupId stays null.
 */
@file:JvmName("PushNotificationKt")

package org.lorvalia.android.notifications.model

fun NullablePushNotification.toPushNotification() = PushNotification(
    id = id!!,
    time = time!!,
    title = title ?: "",
    message = message!!,
    uri = uri!!,
    isRead = isRead!!,
    groupId = groupId
)

fun PushNotification.toNullable() = NullablePushNotification(
    id = id,
    time = time,
    title = title,
    message = message,
    uri = uri,
    isRead = isRead,
    groupId = groupId
)
