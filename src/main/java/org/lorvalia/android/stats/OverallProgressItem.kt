package org.lorvalia.android.stats

import java.io.Serializable

/** One all-time total: rides shared, kg of CO2 saved, or cents of cash saved. */
data class OverallProgressItem(val type: OverallProgressItemType, val value: Double) : Serializable
