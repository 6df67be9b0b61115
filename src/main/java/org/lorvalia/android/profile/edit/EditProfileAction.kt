/*
 * Two singleton actions that extend DriveDetailsEvent, so they can travel on the view's actions
 * stream and be picked out by type.
 */
package org.lorvalia.android.profile.edit

import org.lorvalia.android.drive.book.DriveDetailsEvent

sealed class EditProfileAction : DriveDetailsEvent() {
    object ConnectFacebookAction : EditProfileAction()
    object ConfirmFacebookAction : EditProfileAction()
}
