package org.lorvalia.android.drive.active

interface RideNavigator {

    /**
     * Callers pass the activity that navigation starts from.
     */
    fun openSummary(fromActivity: RideSummaryActivity)

    fun openRating(fromActivity: RatingActivity)

}
