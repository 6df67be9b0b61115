/*
 * Wraps the material date and time picker dialogs as RxJava Maybe sources: subscribing shows the
 * dialog, a pick emits a Calendar, and cancelling completes with no value. observeDateTime chains
 * the two, so the picked date becomes the time picker's starting value and the result holds both
 * the date and the time. Each emitted value is a clone of the given initial calendar, so the
 * caller's instance is not modified.
 */
package org.lorvalia.android.common

import android.app.Activity
import android.content.DialogInterface
import android.text.format.DateFormat
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.MaybeOnSubscribe
import io.reactivex.functions.Function
import java.util.Calendar

class DateTimePickers {
    companion object {
        /**
         * If the date picker is cancelled, the first Maybe completes empty, flatMap never runs and
         * no time picker is shown.
         */
        fun observeDateTime(activity: Activity, initialDate: Calendar, calendar: Calendar?)
                : Maybe<Calendar>
                = observeDatePicker(activity, initialDate, calendar)
                .flatMap(DateSelectionMapper(activity))


        /**
         *  Each MaterialTimePicker and MaterialDatePicker has an onCancel() listener which needs to be handled
         */

        fun observeDatePicker(activity: Activity, initialDate: Calendar, calendar: Calendar?): Maybe<Calendar>
                = Maybe.create(DatePickerSource(initialDate, calendar, activity))

        fun observeTimePicker(activity: Activity, initialDate: Calendar): Maybe<Calendar>
                = Maybe.create(TimePickerSource(initialDate, activity))


        /**
         * The picked date becomes the time picker's initialDate, so the time dialog opens at the
         * original hour and minute, since the date step only changed year, month and day.
         */
        private class DateSelectionMapper(private val activity: Activity) : Function<Calendar, Maybe<Calendar>> {
            override fun apply(t: Calendar): Maybe<Calendar> = mapToTime(t)
            private fun mapToTime(date: Calendar): Maybe<Calendar> = observeTimePicker(activity, date)
        }

        private class DatePickerSource(private val initialDate: Calendar,
                                       private val calendar: Calendar?,
                                       private val activity: Activity) : MaybeOnSubscribe<Calendar> {
            override fun subscribe(emitter: MaybeEmitter<Calendar>) {
                val datePicker = DatePickerDialog.newInstance(DatePickerDialog.OnDateSetListener {
                    _, year, monthOfYear, dayOfMonth ->
                    val selected = initialDate.clone() as Calendar
                    selected.set(year, monthOfYear, dayOfMonth)
                    emitter.onSuccess(selected)
                }, initialDate.get(Calendar.YEAR),
                        initialDate.get(Calendar.MONTH),
                        initialDate.get(Calendar.DAY_OF_MONTH))

                // A non-null calendar is the earliest selectable date; with null the picker has no
                // lower bound.
                if (calendar != null) {
                    datePicker.setMinDate(calendar)
                }
                // Without this listener, dismissing the dialog would leave the Maybe with no
                // terminal event, so subscribers would wait forever.
                datePicker.setOnCancelListener(DatePickerCancelListener(emitter))
                datePicker.show(activity.fragmentManager, "")
            }

            private class DatePickerCancelListener(private val emitter: MaybeEmitter<Calendar>) : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface) {
                    emitter.onComplete()
                }
            }
        }

        private class TimePickerSource(private val initialDate: Calendar,
                                       private val activity: Activity) : MaybeOnSubscribe<Calendar> {
            override fun subscribe(emitter: MaybeEmitter<Calendar>) {
                val timePicker = TimePickerDialog.newInstance(TimePickerDialog.OnTimeSetListener
                { _, hourOfDay, minute, _ ->
                    val selected = initialDate.clone() as Calendar
                    // The date fields are copied back from initialDate, and only hour and minute
                    // come from the dialog; seconds and milliseconds stay as cloned.
                    selected.set(initialDate.get(Calendar.YEAR), initialDate.get(Calendar.MONTH)
                            , initialDate.get(Calendar.DAY_OF_MONTH), hourOfDay, minute)
                    emitter.onSuccess(selected)
                }, initialDate.get(Calendar.HOUR_OF_DAY),
                        initialDate.get(Calendar.MINUTE),
                        DateFormat.is24HourFormat(activity))
                timePicker.setOnCancelListener(TimePickerCancelListener(emitter))
                timePicker.show(activity.fragmentManager, "")
            }

            private class TimePickerCancelListener(private val emitter: MaybeEmitter<Calendar>) : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface) {
                    emitter.onComplete()
                }
            }
        }
    }
}
