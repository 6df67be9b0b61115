/*
 * Defines the user actions the snooze screen emits, as BookAction subtypes the presenter filters
 * by type.
 */
package org.lorvalia.android.drive.snooze

import org.lorvalia.android.drive.book.BookAction

sealed class ScreenAction : BookAction() {
    object StartNowButtonClicks : ScreenAction()

    object SnoozeButtonClicks : ScreenAction()

    object CancelRideClicks : ScreenAction()

    object RetryClicks : ScreenAction()
}
