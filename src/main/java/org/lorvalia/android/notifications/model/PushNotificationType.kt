/*
 * Notification kinds, and the notification center filters DEFAULT and PROMO separately.
 */
package org.lorvalia.android.notifications.model

enum class PushNotificationType {
    DEFAULT,
    PROMO,
    SILENT,
}
