package org.lorvalia.android.referral

import a.a.a_2
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

object ReferrerSubscribeLogger : Consumer<Disposable> {
    /**
     * Runs once per subscription, before getReferrerFromSession emits anything.
     */
    override fun accept(disposable: Disposable) = a_2.a("BRANCH SDK getReferrerFromSession subscribed")
}
