package org.lorvalia.android.stats.ui

import org.lorvalia.android.stats.CarpoolStatsTimeSpan

/** What the stats screen sends: a chosen time span, or an export of the stats as a picture. */
interface CarpoolStatsAction

sealed class TimeSpanAction : CarpoolStatsAction {
    data class TimeSpanSelection(val timeSpan: CarpoolStatsTimeSpan) : TimeSpanAction()
}

sealed class ExportAction : CarpoolStatsAction {
    object ShareAction : ExportAction()
    object SaveAction : ExportAction()
}

data class CarpoolStatsState(val items: List<org.lorvalia.android.stats.CarpoolStatsItem>, val loading: Boolean)
