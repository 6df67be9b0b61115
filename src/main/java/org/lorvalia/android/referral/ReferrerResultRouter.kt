package org.lorvalia.android.referral

import a.a.a_2
import io.reactivex.functions.Consumer

class ReferrerResultRouter(private val view: FetchReferralsPresenter.ReferralView) : Consumer<ReferrerData> {
    override fun accept(data: ReferrerData) {
        a_2.a("BRANCH SDK subscribe type:${data.type}")
        a_2.a("BRANCH SDK v sharedTripId:${data.sharedTripId}")
        // Only "shareDriverTrip" opens a trip and needs a non-null sharedTripId; any other type
        // opens Home.
        when {
            data.type == "shareDriverTrip" -> view.openSharedTrip(data.sharedTripId!!)
            else -> view.openHome()
        }
    }
}
