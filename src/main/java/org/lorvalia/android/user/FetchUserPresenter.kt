/*
 * Fetches the user once the device is online, stores it and sends the view to home. attachView
 * starts a first attempt and subscribes to retry clicks, which reset the attempt counter and try
 * again. Each attempt waits for connectivity and calls the service; a network failure starts
 * another attempt, up to maxRetries in a row before an error is shown.
 */
package org.lorvalia.android.user

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.network.NetworkException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.auth.wrapData
import org.lorvalia.android.onboarding.signup.service.SignUpService
import org.lorvalia.android.user.di.UserSessionManager
import org.lorvalia.android.user.model.User
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class FetchUserPresenter(
        val interactor: SignUpService,
        private val userService: UserSessionManager,
        private val mainScheduler: Scheduler
) : BasePresenter<FetchUserPresenter.FetchUserView>() {

    companion object {
        val maxRetries = 3
    }

    interface FetchUserView : BasePresenter.View2 {
        fun showError(error: Throwable)
        fun observeConnectivity(): Observable<Boolean>
        fun observeRetryClicks(): Observable<Unit>
        fun showLoading()
        fun navigateToHome()
    }

    val retryCount = AtomicInteger(0)


    override fun attachView(view: FetchUserView) {
        super.attachView(view)

        disposables += view.observeRetryClicks()
                .subscribe {
                    retryCount.set(0)
                    fetchUser()
                }

        fetchUser()
    }

    private fun fetchUser() {

        // The counter is bumped before the check, so calls one to three fetch and the fourth, with
        // count 4 above 3, shows an error instead.
        if (retryCount.incrementAndGet() > maxRetries) {
            view.showError(Throwable())
        } else {

            // Only true values pass; take(1) below keeps the first of these, or the timeout
            // Failure, so each attempt calls the service at most once.
            val networkAvailable = view.observeConnectivity().filter { it == true }

            // Waits up to 5 seconds for connectivity, then fetches the user; network failures retry
            disposables += networkAvailable.wrapData()
                    .timeout(5, TimeUnit.SECONDS)
                    .onErrorReturn { error -> Result.Failure<Boolean>(error) }
                    .take(1)
                    .flatMapResult { interactor.fetchUser().toObservable() }
                    .observeOn(mainScheduler)
                    .doOnSubscribe { view.showLoading() }
                    .subscribe { result ->
                        when (result) {
                            is Result.Success -> storeUser(result.data)
                            is Result.Failure -> when (result.throwable) {
                                is NetworkException -> fetchUser()
                                else -> view.showError(result.throwable)
                            }
                        }
                    }
        }
    }

    /**
     * Reached only for a Success result; the user is saved and then the screen is left.
     */
    private fun storeUser(user: User) {
        userService.saveUser(user)
        view.navigateToHome()
    }
}
