package org.lorvalia.android.drive.create

import java.util.Calendar
import org.lorvalia.android.drive.routine.model.Day

// The weekday of a point in time (milliseconds), in the device's time zone.
fun Long.toDay(): Day {
    val calendarDay = Calendar.getInstance().apply { timeInMillis = this@toDay }.get(Calendar.DAY_OF_WEEK)
    return if (calendarDay == Calendar.SUNDAY) Day.SUNDAY else Day.values()[calendarDay - Calendar.MONDAY]
}
