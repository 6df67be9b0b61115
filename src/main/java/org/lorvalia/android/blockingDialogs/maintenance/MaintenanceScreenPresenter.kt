/*
 * Polls for the user while the maintenance view is attached. attachView makes the first request.
 * Each fetch result, once delayed, starts the next ping. A successful fetch sets loaded and tells
 * the view to navigate. Every subscription is added to disposables.
 */
package org.lorvalia.android.blockingDialogs.maintenance

import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.auth.onSuccessValue
import org.lorvalia.android.onboarding.signup.service.SignUpService
import java.util.concurrent.TimeUnit

class MaintenanceScreenPresenter (private val userInteractor: SignUpService) : BasePresenter<MaintenanceScreenPresenter.View2>() {

    companion object {
        /**
         * Delay before the next ping. With 30, a result at t=0 starts the next request at t=30 s.
         */
        private var pingIntervalSeconds: Long = 30
    }

    /**
     * Set to true by the first successful fetch.
     */
    private var loaded = false

    override fun attachView(view: View2) {
        super.attachView(view)
        ping()
    }

    // Requests the user, leaves the maintenance screen on success and pings again after the interval
    private fun ping() {
        disposables += userInteractor.fetchUser(null).onSuccessValue {
            loaded = true
            view.navigateToEntry()
        }.doOnSubscribe { !loaded }.delay(pingIntervalSeconds, TimeUnit.SECONDS).subscribe { _ ->
            ping()
        }
    }

    interface View2 : BasePresenter.View2 {
        fun navigateToEntry()
    }
}
