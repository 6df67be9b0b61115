/*
 * Logs each successful referrer's type and shared trip id at debug level, leaving the result
 * unchanged.
 */
package org.lorvalia.android.referral

import timber.log.Timber
import io.reactivex.functions.Consumer

object ReferrerSuccessLogger : Consumer<ReferrerData> {
    override fun accept(data: ReferrerData) {
        Timber.d("BRANCH SDK doOnSuccess type:${data.type}")
        Timber.d("BRANCH SDK doOnSuccess sharedTripId:${data.sharedTripId}")
    }
}
