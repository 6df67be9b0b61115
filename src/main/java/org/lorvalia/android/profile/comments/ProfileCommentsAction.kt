/*
 * Defines the user actions the comments view can emit; show-more is the only one.
 */
package org.lorvalia.android.profile.comments

sealed class ProfileCommentsAction {
    object ShowMore : ProfileCommentsAction()
}
