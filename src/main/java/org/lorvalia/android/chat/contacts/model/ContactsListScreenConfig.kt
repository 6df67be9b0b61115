/*
 * Serializable holder for the user ids to preselect, which may be null.
 */
package org.lorvalia.android.chat.contacts.model

import java.io.Serializable

data class ContactsListScreenConfig(
    val preselectedUserIds: List<String>?
) : Serializable
