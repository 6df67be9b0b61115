/*
 * Whole-list actions with no routine; the presenter refetches on Reload and shows content on
 * Navigate.
 */
package org.lorvalia.android.drive.routine

import org.lorvalia.android.drive.book.DriveDetailsEvent

sealed class RoutineListAction : DriveDetailsEvent() {
    object Reload : RoutineListAction()
    object Navigate : RoutineListAction()
}
