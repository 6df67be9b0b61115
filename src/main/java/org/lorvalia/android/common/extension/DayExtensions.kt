package org.lorvalia.android.common.extension

import android.content.Context
import android.content.Intent
import android.os.Bundle
import java.text.DateFormatSymbols
import java.util.Calendar
import org.lorvalia.android.drive.routine.model.Day

// Weekdays in intents and bundles (by name), and their names in the user's language.

fun Intent.putDaysExtra(key: String, days: List<Day>): Intent = putExtra(key, days.map { it.name }.toTypedArray())

fun Bundle?.getDays(key: String): List<Day>? = this?.getStringArray(key)?.map { Day.valueOf(it) }

fun Day.getDisplayName(context: Context): String =
    DateFormatSymbols.getInstance(context.resources.configuration.locales[0]).weekdays[calendarDay]

// Calendar's number of the day: Sunday is 1, Monday 2 ... Saturday 7.
val Day.calendarDay: Int get() = if (this == Day.SUNDAY) Calendar.SUNDAY else ordinal + Calendar.MONDAY
