/*
 * Lists the three periods that stats can cover: WEEK, MONTH and TOTAL.
 */
package org.lorvalia.android.stats

import java.io.Serializable

enum class CarpoolStatsTimeSpan : Serializable {
    WEEK,
    MONTH,
    TOTAL
}
