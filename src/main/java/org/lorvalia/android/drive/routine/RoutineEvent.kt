/*
 * Card-level user actions, each carrying the RoutineWrapper it targets; RoutineListPresenter
 * filters the view's DriveDetailsEvent stream by this type and branches on the subclass.
 */
package org.lorvalia.android.drive.routine

import org.lorvalia.android.drive.book.DriveDetailsEvent

sealed class RoutineEvent(val routine: RoutineWrapper) : DriveDetailsEvent() {
    class Pause(routine: RoutineWrapper) : RoutineEvent(routine)
    class Select(routine: RoutineWrapper) : RoutineEvent(routine)
    class Delete(routine: RoutineWrapper) : RoutineEvent(routine)
    class Resume(routine: RoutineWrapper) : RoutineEvent(routine)
    class Edit(routine: RoutineWrapper) : RoutineEvent(routine)
}
