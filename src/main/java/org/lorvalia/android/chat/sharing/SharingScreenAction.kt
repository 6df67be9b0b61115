/*
 * Sharing screen actions, a BookAction subtype with one change-pickup click.
 */
package org.lorvalia.android.chat.sharing

import org.lorvalia.android.drive.book.BookAction

sealed class SharingScreenAction : BookAction() {
    object ChangePickupClicked : SharingScreenAction()
}
