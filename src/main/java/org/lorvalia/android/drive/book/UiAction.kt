/*
 * UI events that carry no trip; both cases are singletons compared by identity.
 */
package org.lorvalia.android.drive.book

sealed class UiAction : DriveDetailsEvent() {

    object DismissAction : UiAction()

    object ProgressAction : UiAction()
}
