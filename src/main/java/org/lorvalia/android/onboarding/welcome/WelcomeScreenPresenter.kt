/*
 * Drives the welcome screen: while a view is attached, it shows the current referrer and turns
 * each submit click into a Facebook registration that carries the entered code and any referrer
 * id. Every subscription is created in attachView and held in disposables from BasePresenter. A
 * successful result stores the token and user before navigation is chosen, and a failure shows the
 * error text. Get-started and back clicks go straight to the view.
 */
package org.lorvalia.android.onboarding.welcome

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Optional
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.getOrThrow
import org.lorvalia.android.common.isSome
import org.lorvalia.android.network.AuthenticationManager
import org.lorvalia.android.onboarding.service.OnboardingService
import org.lorvalia.android.referral.ReferralRepository
import org.lorvalia.android.referral.ReferrerData
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User
import org.lorvalia.android.R

class WelcomeScreenPresenter(
        val interactor: OnboardingService,
        private val userService: UserSessionManager,
        private val eventTracker: AnalyticsTracker,
        private val authenticationManager: AuthenticationManager,
        val referralManager: ReferralRepository,
        val mainScheduler: Scheduler
) : BasePresenter<WelcomeScreenPresenter.WelcomeScreenView>() {

    override fun attachView(view: WelcomeScreenView) {
        super.attachView(view)

        // The referrer source is subscribed to here for display, and again inside the submit chain
        // on every submit click.
        disposables.addAll(
                referralManager.observeReferrer()
                        .toObservable().subscribe({ view.showReferral(it) }),

                view.getSubmitClicks().flatMap { view.getCodeChanges().toObservable().filter { it.isSome }.map { it.getOrThrow() } }
                        .doOnNext { view.hideProgress() }
                        .doOnNext { view.showMessageRes(R.string.welcome_screen_getting_started) }
                        .flatMap { code -> referralManager.observeReferrer().toObservable().map { code to it }.defaultIfEmpty(code to ReferrerData.EMPTY) }
                        .flatMap { (code, referrerData) ->
                            interactor.registerWithFacebook(code, referrerData.referrerId).toObservable().observeOn(mainScheduler)
                        }
                        .subscribe { handleResult(it) },

                view.getGetStartedClicks().subscribe { view.onContinue() },
                view.getBackClicks().subscribe { view.showDashboard() }
        )
    }

    private fun handleResult(result: Result<Pair<User, String>>) {
        when (result) {
            is Result.Success -> {
                val (user, authToken) = result.data
                // The token is set and the user saved before navigateAfterLogin reads userService.
                authenticationManager.setAuthToken(authToken)
                userService.saveUser(user)
                navigateAfterLogin()
            }
            is Result.Failure -> {
                view.showMessage(result.throwable.message)
                view.showProgress()
            }
        }
    }

    private fun navigateAfterLogin() {
        // Only a user with a first name starts an analytics session; any other user is sent to
        // showNotLoggedIn.
        if (userService.hasFirstName()) {
            eventTracker.onSessionStart()
            view.showSignUp()
        } else {
            view.showNotLoggedIn()
        }
    }

    interface WelcomeScreenView : BasePresenter.View2 {
        fun getCodeChanges(): Maybe<Optional<String>>
        fun getSubmitClicks(): Observable<Unit>

        fun getGetStartedClicks(): Observable<Unit>
        fun getBackClicks(): Observable<Unit>

        fun hideProgress()
        fun showProgress()

        fun showSignUp()
        fun showNotLoggedIn()
        fun showDashboard()

        fun showMessageRes(messageRes: Int)
        fun showMessage(message: String?)
        fun showReferral(referrer : ReferrerData)

        fun onContinue()
    }
}
