/*
 * The actions of the conversation details screen. AddNewUsers carries the contacts picked to join;
 * the others are plain signals with no data.
 */
package org.lorvalia.android.chat.details

import org.lorvalia.android.common.contacts.model.ContactViewModel

/**
 * What the user does on the conversation details screen.
 */
sealed class ConversationDetailsAction {
    object Retry : ConversationDetailsAction()
    object AddItemClicked : ConversationDetailsAction()
    object LeaveClicked : ConversationDetailsAction()
    object LeaveConfirmed : ConversationDetailsAction()
    data class AddNewUsers(val contacts: List<ContactViewModel>) : ConversationDetailsAction()
}
