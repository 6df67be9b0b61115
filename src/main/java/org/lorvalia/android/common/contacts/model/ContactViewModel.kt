/*
 * Pairs a user with whether it is currently selected.
 */
package org.lorvalia.android.common.contacts.model

import java.io.Serializable

import org.lorvalia.android.user.model.User

data class ContactViewModel(val user: User, val isSelected: Boolean) : Serializable
