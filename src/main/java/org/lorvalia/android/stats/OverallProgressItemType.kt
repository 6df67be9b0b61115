/*
 * Names the three kinds of overall progress entry; ordinal order follows declaration order.
 */
package org.lorvalia.android.stats

import java.io.Serializable

enum class OverallProgressItemType : Serializable {
    CARPOOL_SHARED,
    CO2_SAVED,
    CASH_SAVED,
}
