/*
 * Carries the user id for the comments presenter, with a shortened label from toString.
 */
package org.lorvalia.android.profile.comments

data class ProfileCommentsArgument(val userId: String) {
    override fun toString(): String {
        return "Argument(userId=$userId)"
    }
}
