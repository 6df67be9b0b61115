/*
 * Picks the screen to open for a resolved referrer: a shared trip or home.
 */
package org.lorvalia.android.referral

import timber.log.Timber
import io.reactivex.functions.Consumer

class ReferrerResultRouter(private val view: FetchReferralsPresenter.ReferralView) : Consumer<ReferrerData> {
    override fun accept(data: ReferrerData) {
        Timber.d("BRANCH SDK subscribe type:${data.type}")
        Timber.d("BRANCH SDK v sharedTripId:${data.sharedTripId}")
        when {
            // Requires a sharedTripId for this type; a null one throws NullPointerException.
            data.type == "shareDriverTrip" -> view.openSharedTrip(data.sharedTripId!!)
            else -> view.openHome()
        }
    }
}
