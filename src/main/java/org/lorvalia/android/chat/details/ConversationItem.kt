package org.lorvalia.android.chat.details

/**
 * One participant row of the conversation details screen.
 */
data class ConversationItem(val userId: String, val name: String, val avatarUrl: String)
