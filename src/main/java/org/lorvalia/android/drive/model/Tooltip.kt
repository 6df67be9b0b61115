/*
 * Enumerates tooltips; its one value suppresses the unused-symbol warning.
 */
package org.lorvalia.android.drive.model

enum class Tooltip {
    @Suppress("unused")
    TRIP_VISIBILITY
}
