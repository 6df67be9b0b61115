package org.lorvalia.android.referral

import a.a.a_2
import io.reactivex.functions.Consumer

object ReferrerSuccessLogger : Consumer<ReferrerData> {
    /**
     * Runs on success, before ReferrerResultRouter receives the same data.
     */
    override fun accept(data: ReferrerData) {
        a_2.a("BRANCH SDK doOnSuccess type:${data.type}")
        a_2.a("BRANCH SDK doOnSuccess sharedTripId:${data.sharedTripId}")
    }
}
