package org.lorvalia.android.warning

import android.support.annotation.StringRes

/** A warning about a carpooler; a bound one names the carpooler (its text takes the name). */
sealed class WarningItem {
    data class BoundWarningItem(@StringRes val textRes: Int) : WarningItem()
}
