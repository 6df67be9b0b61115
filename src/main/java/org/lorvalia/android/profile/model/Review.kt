/*
 * Holds one review: its comment text, an integer rating and the user attached to it.
 */
package org.lorvalia.android.profile.model

import org.lorvalia.android.user.model.User

data class Review(
        val comment: String,
        val rating: Int,
        val user: User
)
