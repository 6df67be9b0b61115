package org.lorvalia.android.drive.create

import io.reactivex.functions.Function

import java.util.Calendar

/**
 * Turns the Calendar returned by the time picker into epoch milliseconds for the state.
 */
internal object TimeMillisMapper : Function<Calendar, Long> {
    @Throws(Exception::class)
    override fun apply(value: Calendar) = value.timeInMillis
}
