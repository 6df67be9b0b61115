/*
 * Logs at debug level when the referrer lookup is subscribed, ignoring the Disposable.
 */
package org.lorvalia.android.referral

import timber.log.Timber
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object ReferrerSubscribeLogger : Consumer<Disposable> {
    override fun accept(disposable: Disposable) = Timber.d("BRANCH SDK getReferrerFromSession subscribed")
}
