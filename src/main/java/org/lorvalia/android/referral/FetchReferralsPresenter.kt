package org.lorvalia.android.referral

import io.reactivex.Maybe
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.BaseView

class FetchReferralsPresenter : BasePresenter<FetchReferralsPresenter.ReferralView>() {

    override fun attachView(view: ReferralView) {
        super.attachView(view)
        // Only a success is routed, so an empty Maybe leaves the view as it is. The loggers run
        // before the router, and disposables holds the subscription.
        view.getReferrerData()
                .doOnSubscribe(ReferrerSubscribeLogger)
                .doOnSuccess(ReferrerSuccessLogger)
                .subscribe(ReferrerResultRouter(view))
                .addTo(disposables)
    }

    interface ReferralView : BaseView {
        /**
         * Fetches the referrer data of the current session
         */
        fun getReferrerData(): Maybe<ReferrerData>

        /**
         * Open Home normally
         */
        fun openHome()

        /**
         * @param sharedTripId the shared trip to open
         */
        fun openSharedTrip(sharedTripId: String)
    }
}
