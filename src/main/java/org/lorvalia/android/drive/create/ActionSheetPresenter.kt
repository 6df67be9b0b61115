/*
 * Drives the ride-creation action sheet from one ActionSheetState held in viewState. It renders
 * the view's first initial state, then binds the time, date and pattern pickers, the repeat switch
 * and the confirm button. Each user change copies viewState with one field altered and hands it to
 * render. render stores the new state, emits change events and shows or hides the date and pattern
 * areas depending on repeat. bindActions must run only after the first render, since its handlers
 * read the lateinit viewState.
 */
package org.lorvalia.android.drive.create

import android.text.format.DateFormat

import io.reactivex.Observable
import io.reactivex.rxkotlin.plusAssign

import java.util.Calendar

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.WorkWeekService
import org.lorvalia.android.drive.routine.model.Day

class ActionSheetPresenter(private val workWeekService: WorkWeekService) : BasePresenter<ActionSheetPresenter.ActionSheetView>() {
    override fun attachView(view: ActionSheetView) {
        super.attachView(view)
        disposables += view.initialState()
                .take(1)
                .subscribe {
                    render(it)
                    bindActions()
                }
    }

    private lateinit var viewState: ActionSheetState

    fun bindActions() {
        disposables += view.timeAreaClicks()
                .map {
                    // The picker opens on the stored time rather than the current clock.
                    Calendar.getInstance().apply {
                        timeInMillis = viewState.time
                    }
                }
                .flatMap { view.showTimePicker(it) }
                .map(TimeMillisMapper)
                .subscribe {
                    render(viewState.copy(time = it))
                }

        disposables += view.dateAreaClicks()
                .map {
                    Calendar.getInstance().apply {
                        timeInMillis = viewState.time
                    }
                }
                .flatMap { view.showDatePicker(it, Calendar.getInstance()) }
                .map(DateMillisMapper)
                .subscribe {
                    render(viewState.copy(time = it))
                }

        disposables += view.patternAreaClicks()
                .map { viewState.pattern }
                .flatMap { view.showPatternPicker(it) }
                .subscribe {
                    // An empty selection turns repeat off and resets the pattern to the work week.
                    // A non-empty one turns repeat on and is kept as is.
                    val pattern = if (it.isEmpty()) workWeekService.workWeek() else it
                    render(viewState.copy(
                            repeat = !it.isEmpty(),
                            pattern = pattern
                    ))
                }

        disposables += view.repeatSwitchChecked()
                .subscribe { isChecked ->
                    render(viewState.copy(repeat = isChecked))
                }

        // Confirm only emits an event, and the collected state reaches the view through the change
        // events sent by render.
        disposables += view.ctaClicks().subscribe { view.emit(ActionSheetEvent.ConfirmClick) }
    }

    private fun render(viewState: ActionSheetState) {
        // Assigned first so the events and render helpers below all read the new state.
        this.viewState = viewState

        view.emit(ActionSheetEvent.TimeChanged(this.viewState.time))
        view.emit(ActionSheetEvent.RepeatChanged(this.viewState.repeat))
        view.emit(ActionSheetEvent.PatternChanged(this.viewState.pattern))

        view.updatePatternDisplay()

        renderTime(this.viewState.time, this.viewState.is24Hour)
        // Date and date details are shown only when repeat is off, and the pattern list only when
        // it is on.
        renderDate(this.viewState.repeat, this.viewState.time)
        renderDateDetails(this.viewState.repeat, this.viewState.time)
        renderPattern(this.viewState.repeat, this.viewState.pattern)
    }

    private fun renderTime(time: Long, is24Hour: Boolean) {
        if (is24Hour) {
            view.setTime("HH:mm", time)
            view.hideAmPm()
        } else {
            view.setTime("hh:mm", time)
            view.showAmPm()
            // The marker is formatted on its own and upper-cased, so "pm" becomes "PM", next to
            // the "hh:mm" 12-hour text.
            val amPm = DateFormat.format("a", time).toString().toUpperCase()
            view.setAmPm(amPm)
        }
    }

    private fun renderDate(repeat: Boolean, time: Long) {
        if (repeat) {
            view.hideDate()
        } else {
            view.showDate()
            view.setDate(time)
        }
    }

    private fun renderDateDetails(repeat: Boolean, time: Long) {
        if (repeat) {
            view.hideDateDetails()
        } else {
            view.showDateDetails()
            view.setDateDetails(time)
        }
    }

    private fun renderPattern(repeat: Boolean, pattern: List<Day>) {
        if (repeat) {
            view.showPatterns()
            view.setPatterns(pattern)
        } else {
            view.hidePatterns()
        }
        // The switch is set from the rendered repeat value, so it matches the state after every
        // render.
        view.setRepeatEnabled(repeat)
    }

    interface ActionSheetView : BasePresenter.BaseView {
        fun initialState(): Observable<ActionSheetState>
        fun timeAreaClicks(): Observable<Unit>
        fun dateAreaClicks(): Observable<Unit>
        fun patternAreaClicks(): Observable<Unit>
        fun repeatSwitchChecked(): Observable<Boolean>
        fun ctaClicks(): Observable<Unit>
        fun showTimePicker(initial: Calendar): Observable<Calendar>
        fun showDatePicker(initial: Calendar, today: Calendar): Observable<Calendar>
        fun showPatternPicker(selected: List<Day>): Observable<List<Day>>
        fun setDate(time: Long)
        fun setTime(pattern: String, time: Long)
        fun setAmPm(text: String)
        fun emit(event: ActionSheetEvent)
        fun setRepeatEnabled(enable: Boolean)
        fun setDateDetails(time: Long)
        fun setPatterns(pattern: List<Day>)
        fun updatePatternDisplay()
        fun hideAmPm()
        fun showAmPm()
        fun showDate()
        fun hideDate()
        fun showDateDetails()
        fun hideDateDetails()
        fun showPatterns()
        fun hidePatterns()
    }
}
