/*
 * Drives a promo-code entry screen: when a view attaches, it logs a screen event, enables or
 * disables redeem depending on whether the typed text is empty, and sends each redeem click's code
 * to the payment interactor. Results are handled on the Android main thread, where success posts a
 * balance-changed event and hands off to the view, while failure hides progress and shows the
 * error. Every subscription is added to the inherited disposables.
 */
package org.lorvalia.android.payment.promoCode

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.events.Event
import org.lorvalia.android.common.repository.events.EventManager
import org.lorvalia.android.payment.service.PaymentInteractor

class PromoCodeScreenPresenter(
        private val paymentInteractor: PaymentInteractor,
        private val eventTracker: EventTracker,
        private val eventManager: EventManager
) : BasePresenter<PromoCodeScreenPresenter.View>() {

    override fun attachView(view: View) {
        super.attachView(view)

        eventTracker.promoCode().screen()

        // Each text change clears any shown error first, so an old failure message goes away as
        // soon as the code is edited.
        disposables += view.promoTextChanges().subscribe(PromoTextObserver(view))
        disposables += view.redeemClicks().subscribe(this::redeemCode)
    }

    private fun redeemCode(it: String) {
        eventTracker.promoCode().redeemClicked()

        disposables += paymentInteractor.redeem(it)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.showProgress() }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            eventManager.post(Event.BalanceChanged)
                            view.onRedeemSuccess()
                        }
                        is Result.Failure -> {
                            // A backend failure still posts a balance-changed event, while other
                            // failures only hide progress and show the error.
                            if (it.error is BackendException) eventManager.post(Event.BalanceChanged)
                            view.hideProgress()
                            view.showError(it.error)
                        }
                    }
                }
    }

    private class PromoTextObserver(private val view: View) : Consumer<String> {
        override fun accept(t: String) {
            view.clearError()
            // An empty string disables redeem, and any non-empty text, even whitespace, enables
            // it.
            if (t.length > 0) {
                view.enableRedeem()
            } else {
                view.disableRedeem()
            }
        }
    }

    interface View : BasePresenter.BaseView {
        fun promoTextChanges(): Observable<String>
        fun redeemClicks(): Observable<String>
        fun showProgress()
        fun hideProgress()
        fun showError(throwable: Throwable)
        fun clearError()
        fun enableRedeem()
        fun disableRedeem()
        fun onRedeemSuccess()
    }
}
