/*
 * Three chat icon states: hidden, or shown for opening or for creating a chat.
 */
package org.lorvalia.android.drive.chat

enum class ChatIconState {
    HIDDEN,
    OPEN_CHAT,
    CREATE_CHAT
}
