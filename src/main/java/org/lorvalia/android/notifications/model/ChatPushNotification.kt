/*
 * Pairs a chat message's text with the Uri of its conversation.
 */
package org.lorvalia.android.notifications.model

import android.net.Uri

data class ChatPushNotification(
    val message: String,
    val conversationId: Uri
)
