/*
 * Keeps one date-time dialog state and redraws the view whenever it changes. attachView seeds the
 * state from the view, then turns each date or time area click into a picker whose chosen Calendar
 * replaces the state's time. Each assignment to viewState is pushed into a BehaviorSubject, and
 * one main-thread subscription renders the date, the clock, the selected time and the 12- or
 * 24-hour format from it.
 */
package org.lorvalia.android.drive.create.overview.dialogs.time

import android.text.format.DateFormat
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.Calendar
import kotlin.properties.Delegates
import org.lorvalia.android.BasePresenter

class EditDateTimeDialogPresenter : BasePresenter<EditDateTimeDialogPresenter.View>() {

    // Every new state is pushed to viewStateSubject, which drives the view.
    private var viewState: DateTimeDialogArgument by Delegates.observable(DateTimeDialogArgument()) { _, _, newValue ->
        viewStateSubject.onNext(newValue)
    }
    /**
     * Starts empty because the delegate's callback fires only on assignment, so the default
     * DateTimeDialogArgument is never emitted.
     */
    private val viewStateSubject: BehaviorSubject<DateTimeDialogArgument> = BehaviorSubject.create()

    override fun attachView(view: View) {
        super.attachView(view)

        // Runs before the render subscription below, and the BehaviorSubject replays this latest
        // value when that subscription starts.
        setViewState(view.getViewState())

        view.dateAreaClicks()
                .flatMap {
                    // The picker opens at the current time, and copy replaces only time, so
                    // is24Hour is kept.
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = currentViewState().time
                    view.pickDate(calendar)
                }
                .subscribe { calendar -> setViewState(currentViewState().copy(time = calendar.timeInMillis)) }
                .addTo(disposables())

        view.timeAreaClicks()
                .flatMap {
                    val calendar = Calendar.getInstance()
                    calendar.timeInMillis = currentViewState().time
                    view.pickTime(calendar)
                }
                .subscribe { calendar -> setViewState(currentViewState().copy(time = calendar.timeInMillis)) }
                .addTo(disposables())

        // Rendering is moved to the main thread whatever thread the picker emits on.
        viewStateSubject
                .hide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    view.setDateMillis(state.time)
                    view.setClockMillis(state.time)
                    setSelectedMillis(state.time)

                    renderTime(state.time, state.is24Hour)
                }
                .addTo(disposables())
    }

    private fun renderTime(millis: Long, is24Hour: Boolean) {
        if (is24Hour) {
            view.setTimeFormat("HH:mm", millis)
            view.setTwentyFourHourMode()
        } else {
            view.setTimeFormat("hh:mm", millis)
            view.setTwelveHourMode()
            // For 14:05 in an English locale, the view gets "hh:mm" and the label PM.
            view.setAmPmLabel(DateFormat.format("a", millis).toString().toUpperCase())
        }
    }

    private fun setSelectedMillis(millis: Long) {
        view.setTimeMillis(millis)
    }

    @JvmName("updateViewState")
    private fun setViewState(viewState: DateTimeDialogArgument) {
        this.viewState = viewState
    }

    private fun currentViewState() = viewState

    interface View : BasePresenter.BaseView {
        fun getViewState(): DateTimeDialogArgument
        fun timeAreaClicks(): Observable<Unit>
        fun dateAreaClicks(): Observable<Unit>
        fun setTimeMillis(timeMillis: Long)
        fun setDateMillis(timeMillis: Long)
        fun setClockMillis(timeMillis: Long)
        fun pickTime(calendar: Calendar): Observable<Calendar>
        fun pickDate(calendar: Calendar): Observable<Calendar>
        fun setAmPmLabel(amPmLabel: String)
        fun setTimeFormat(format: String, timeMillis: Long)
        fun setTwentyFourHourMode()
        fun setTwelveHourMode()
    }
}
