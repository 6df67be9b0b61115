package org.lorvalia.android.analytics

import org.lorvalia.android.stats.CarpoolStatsTimeSpan

/** The carpool stats screen's events: its stats shared or saved as a picture, for a time span. */
class StatsEvents {
    fun share(timeSpan: CarpoolStatsTimeSpan) = TrackedEvent("CarpoolStatsShared", mapOf("TimeSpan" to timeSpan.name)).track()

    fun save(timeSpan: CarpoolStatsTimeSpan) = TrackedEvent("CarpoolStatsSaved", mapOf("TimeSpan" to timeSpan.name)).track()
}
