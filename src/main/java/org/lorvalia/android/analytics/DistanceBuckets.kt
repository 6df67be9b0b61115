/*
 * Labels a distance with a coarse range for analytics attributes.
 */
package org.lorvalia.android.analytics

object DistanceBuckets {

    fun label(distance: Float): String {
        return computeLabel(distance)
    }

    private fun computeLabel(distance: Float): String {
        return when {
            // Boundaries go to the lower bucket: 100 gives "0-100" and 1000 gives "100-1000".
            distance in 0f..100f -> "0-100"
            distance in 100f..1000f -> "100-1000"
            else -> "> 1000"
        }
    }
}
