/*
 * Two parameterless chat icon click actions, sealed so BookAction handlers can match them
 * exhaustively.
 */
package org.lorvalia.android.drive.chat

import org.lorvalia.android.drive.book.BookAction

sealed class ChatIconAction : BookAction() {

    object OpenChatClicked : ChatIconAction()

    object CreateChatClicked : ChatIconAction()
}
