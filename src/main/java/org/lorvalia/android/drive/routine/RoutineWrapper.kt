/*
 * Pairs a routine trip with the loading state its card shows.
 */
package org.lorvalia.android.drive.routine

import org.lorvalia.android.common.ViewState
import org.lorvalia.android.drive.routine.model.RoutineTrip

data class RoutineWrapper(var routineTrip: RoutineTrip, var viewState: ViewState)
