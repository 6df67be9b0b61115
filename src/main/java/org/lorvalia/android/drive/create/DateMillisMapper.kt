package org.lorvalia.android.drive.create

import io.reactivex.functions.Function

import java.util.Calendar

/**
 * Turns the Calendar returned by the date picker into epoch milliseconds for the state.
 */
internal object DateMillisMapper : Function<Calendar, Long> {
    @Throws(Exception::class)
    override fun apply(value: Calendar) = value.timeInMillis
}
