/*
 * Names an achievement; hasAchievement treats a null date as not earned.
 */
package org.lorvalia.android.common.achievements.model

import java.util.Date

data class Achievement(
        val name: String,
        val date: Date?
)
