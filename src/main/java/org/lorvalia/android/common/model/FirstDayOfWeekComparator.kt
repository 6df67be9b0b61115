/*
 * Sorts Day values into the order of a week that starts at a given Calendar first day, defaulting
 * to the device locale's first day.
 */
package org.lorvalia.android.common.model

import java.util.Calendar
import java.util.Comparator

import org.lorvalia.android.drive.routine.model.Day

class FirstDayOfWeekComparator(private val firstDayOfWeek: Int = Calendar.getInstance().firstDayOfWeek) :
    Comparator<Day> {
    override fun compare(day1: Day, day2: Day): Int {
        if (day1 == day2) return 0;
        // Each ordinal is rotated into 0..6: with firstDayOfWeek 2, ordinal 0 gives (0+7-2+2)%7=0
        // and ordinal 6 gives 6, so ordinal 0 sorts first.
        if ((day1.ordinal + 7 - firstDayOfWeek + 2) % 7 > (day2.ordinal + 7 - firstDayOfWeek + 2) % 7) return 1
        return -1
    }
}
