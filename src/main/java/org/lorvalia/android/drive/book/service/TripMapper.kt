/*
 * Turns a dismiss mutation response into a Trip by converting its trip fragment, which must be
 * non-null.
 */
package org.lorvalia.android.drive.book.service

import org.lorvalia.android.common.extension.toTrip
import org.lorvalia.android.drive.model.Trip

internal object TripMapper : (DismissRecommendationMutation.Data) -> Trip {
    override fun invoke(data: DismissRecommendationMutation.Data): Trip =
        data.dismissRecommendation!!.trip!!.fragments.tripFragment.toTrip()

}
