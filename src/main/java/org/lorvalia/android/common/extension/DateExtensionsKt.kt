package org.lorvalia.android.common.extension

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Formats local time of this date instance (according to current [java.util.TimeZone]).
 *
 * Example result: "12:37 PM" for locale of US English, "12:37" for most European locales etc.
 *
 * @param context The application/activity context
 * @return Localized time in short format, without a timezone.
 */
fun Date.formatTime(context: Context): String = formatTime(time, context)

/**
 * Formats local time of this date instance (according to current [java.util.TimeZone]).
 *
 * Example result: "12:37 PM" for locale of US English, "12:37" for most European locales etc.
 *
 * @param timeInMillis Time in milliseconds.
 * @param context The application/activity context
 * @return Localized time in short format, without a timezone.
 */
fun formatTime(timeInMillis: Long, context: Context): String
        = DateFormat.getTimeFormat(context).format(timeInMillis)

/**
 * Formats date in long format.
 *
 * Example result: "Wednesday, March 1, 2017" for US English.
 *
 * @param context The application/activity context
 * @return Long localized date string without time.
 */
fun Date.formatLongDate(context: Context): String = formatLongDate(time, context)

/**
 * Formats date in long format.
 *
 * Example result: "Wednesday, March 1, 2017" for US English.
 *
 * @param timeInMillis Time in milliseconds.
 * @param context The application/activity context
 * @return Long localized date string without time.
 */
fun formatLongDate(timeInMillis: Long, context: Context): String
        = DateFormat.getLongDateFormat(context).format(timeInMillis)

/**
 * Calendar.add keeps the local wall-clock time across daylight-saving changes instead of adding
 * exactly 7 × 24 hours.
 */
fun Date.addWeek(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.WEEK_OF_YEAR, 1)
    return cal.time
}

fun Date.subtractWeek(): Date {
    val cal = Calendar.getInstance()
    cal.time = this
    cal.add(Calendar.WEEK_OF_YEAR, -1)
    return cal.time
}

fun Date.formatDayAndTime(context: Context): String {
    return formatDayAndTime(time, context)
}

/**
 * Formats day and time in local format.
 * Day is relative (yesterday/today/tomorrow), a weekday name within the following week, absolute otherwise.
 *
 * @param timeInMillis Time in milliseconds.
 * @param context The application/activity context
 * @return String in format "{day}, {time}"
 */
fun formatDayAndTime(timeInMillis: Long, context: Context): String {
    return "${formatRelativeDay(timeInMillis, context)}, ${formatTime(timeInMillis, context)}"
}

/**
 * Formats date in relative short date format (accuracy in days).
 * Day is relative (yesterday/today/tomorrow), a weekday name within the following week, absolute otherwise.
 *
 * @param timeInMillis Time in milliseconds.
 * @param context The application/activity context
 * @return Localized day string.
 */
fun formatRelativeDay(timeInMillis: Long, context: Context): String = when {
    // Window from yesterday 00:00 to the end of tomorrow in local time, e.g. today March 1 gives
    // Feb 28 00:00 to March 2 23:59:59.999.
    Calendar.getInstance().let {
        it.set(Calendar.HOUR_OF_DAY, 0)
        it.set(Calendar.MINUTE, 0)
        it.set(Calendar.SECOND, 0)
        it.set(Calendar.MILLISECOND, 0)

        val yesterday = it.timeInMillis - DateUtils.DAY_IN_MILLIS
        val tomorrowAfter = it.timeInMillis + 2 * DateUtils.DAY_IN_MILLIS

        yesterday <= timeInMillis && tomorrowAfter - 1 >= timeInMillis
    } -> DateUtils.getRelativeTimeSpanString(timeInMillis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, 0).toString()
    // Window from the day after tomorrow to six days ahead, e.g. today March 1 gives March 3 00:00
    // to March 7 23:59:59.999; those days get the full weekday name.
    Calendar.getInstance().let {
        it.set(Calendar.HOUR_OF_DAY, 0)
        it.set(Calendar.MINUTE, 0)
        it.set(Calendar.SECOND, 0)
        it.set(Calendar.MILLISECOND, 0)

        val tomorrowAfter = it.timeInMillis + 2 * DateUtils.DAY_IN_MILLIS
        val weekAfter = it.timeInMillis + DateUtils.WEEK_IN_MILLIS

        tomorrowAfter <= timeInMillis && weekAfter - 1 >= timeInMillis
    } -> SimpleDateFormat("EEEE", Locale.getDefault()).format(timeInMillis)
    else -> DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_NO_YEAR)
}

/**
 * A formatter for [pattern] in the device's time zone, so a "yyyy-MM-dd" date reads and writes the
 * same calendar day. Locale.US keeps the digits ASCII.
 */
fun toDateFormat(pattern: String) = SimpleDateFormat(pattern, Locale.US)
