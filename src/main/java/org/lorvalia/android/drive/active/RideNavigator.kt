/*
 * Declares injection points for the ride summary and rating activities.
 */
package org.lorvalia.android.drive.active

interface RideNavigator {

    fun inject(activity: RideSummaryActivity)

    fun inject(activity: RatingActivity)

}
