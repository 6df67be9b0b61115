/*
 * Holds the immutable records behind a carpool stats screen, one data class per kind of statistic,
 * all under a sealed Serializable base so a when over CarpoolStatsItem can cover every variant
 * without an else branch. Most variants pair a raw value with preformatted String fields and a
 * difference given as text, an optional Int image and an Int color. CashSavedStats and
 * AvgUsedCapacityStats have no isEmpty flag.
 */
package org.lorvalia.android.stats

import java.io.Serializable

/**
 * Each subtype is a data class, so two items with equal fields compare equal and hash alike, and
 * copy can change a single field.
 */
sealed class CarpoolStatsItem : Serializable {

    data class SharedKmStats(
            val isEmpty: Boolean,
            val previousValue: Float,
            val currentValue: Float,
            val timeSpanCaption: Int
    ) : CarpoolStatsItem()

    data class TopCoCarpoolerStats(
            val isEmpty: Boolean,
            val unique: String,
            val total: String,
            val differenceTotal: String,
            val differenceTotalImage: Int?,
            val differenceTotalColor: Int,
            val differenceUnique: String,
            val differenceUniqueImage: Int?,
            val differenceUniqueColor: Int,
            val timeSpanCaption: Int,
            val carpoolers: List<Carpooler>
    ) : CarpoolStatsItem()

    /**
     * Unlike the String fields elsewhere, recoveredTreesFormatted is an Int, the same type as
     * recoveredTrees.
     */
    data class Co2SavedStats(
            val isEmpty: Boolean,
            val valueInKgs: Double,
            val recoveredTrees: Int,
            val recoveredTreesFormatted: Int,
            val difference: String,
            val differenceImage: Int?,
            val differenceColor: Int,
            val timeSpanCaption: Int
    ) : CarpoolStatsItem()

    data class CashSavedStats(
            val currentValue: Int,
            val currentValueFormatted: String,
            val difference: String,
            val differenceImage: Int?,
            val differenceColor: Int
    ) : CarpoolStatsItem()

    data class OverallProgressStats(
            val isEmpty: Boolean,
            val overallProgress: List<OverallProgressItem>
    ) : CarpoolStatsItem()

    data class AvgUsedCapacityStats(
            val occupied: String,
            val offered: String,
            val difference: String,
            val differenceImage: Int?,
            val differenceColor: Int,
            val usedCapacityImage: Int?,
            val timeSpanCaption: Int
    ) : CarpoolStatsItem()
}
