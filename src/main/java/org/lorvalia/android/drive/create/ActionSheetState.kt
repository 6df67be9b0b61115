package org.lorvalia.android.drive.create

import org.lorvalia.android.drive.routine.model.Day

// What the ride's action sheet shows: its time, the clock format, and whether and on which days it repeats.
data class ActionSheetState(
    val time: Long,
    val is24Hour: Boolean,
    val repeat: Boolean,
    val pattern: List<Day>
)
