package org.lorvalia.android.drive.create.overview.dialogs.time

import java.io.Serializable

// What the date and time dialog shows and edits: a point in time, and whether the clock runs 24 hours.
data class DateTimeDialogArgument(val time: Long = System.currentTimeMillis(), val is24Hour: Boolean = true) : Serializable
