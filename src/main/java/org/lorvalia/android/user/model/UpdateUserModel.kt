/*
 * Holds the editable profile text fields of a user, all non-null.
 */
package org.lorvalia.android.user.model

data class UpdateUserModel(
    val firstName: String,
    val lastName: String,
    val email: String,
    val jobTitle: String,
    val companyName: String,
    val aboutMe: String
)
