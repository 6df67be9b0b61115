/*
 * Pairs a user with its selection flag; equality covers both fields.
 */
package org.lorvalia.android.chat.sharing.list.model

import java.io.Serializable
import org.lorvalia.android.user.model.User

data class SharingViewModel(
        val user: User,
        val isSelected: Boolean,

): Serializable
