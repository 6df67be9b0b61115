package org.lorvalia.android.drive.create

import org.lorvalia.android.drive.routine.model.Day

// What the ride's action sheet reports: each change of its state, and the confirm button.
sealed class ActionSheetEvent {
    object ConfirmClick : ActionSheetEvent()
    data class TimeChanged(val time: Long) : ActionSheetEvent()
    data class RepeatChanged(val repeat: Boolean) : ActionSheetEvent()
    data class PatternChanged(val pattern: List<Day>) : ActionSheetEvent()
}
