package org.lorvalia.android.common

import org.lorvalia.android.drive.routine.model.Day

// The days a ride repeats on when no others are chosen: the working week.
class WorkWeekService {
    fun workWeek(): List<Day> = listOf(Day.MONDAY, Day.TUESDAY, Day.WEDNESDAY, Day.THURSDAY, Day.FRIDAY)
}
