/*
 * Links the promo code screen to the wallet service. When a view attaches, the presenter
 * subscribes to the view's text changes, which PromoTextChangeConsumer handles, and to its redeem
 * clicks. Each click starts an applyPromoCode request, and its Result is observed on the main
 * scheduler. On success, AppState.Empty is emitted through the state relay before the success
 * display is shown. On failure, loading is hidden and the error is shown. Every subscription goes
 * into the inherited disposables.
 */
package org.lorvalia.android.wallet.promoCode

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.wallet.service.WalletService

class PromoCodeScreenPresenter @Inject constructor(
        private val paymentInteractor: WalletService,
        private val mainScheduler: Scheduler,
        private val eventManager: StateRelay) : BasePresenter<PromoCodeScreenPresenter.PromoCodeScreenView>() {

    interface PromoCodeScreenView : BasePresenter.View {
        fun showLoading()
        fun showError(error: Throwable)
        fun showSuccess()
        fun hideLoading()
        fun redeemClicks(): Observable<String>
        fun disableRedeemButton()
        fun enableRedeemButton()
        fun promoTextChanges(): Observable<String>
        fun clearError()
    }

    override fun attachView(view: PromoCodeScreenView) {
        super.attachView(view)
        disposables += view.promoTextChanges().subscribe(PromoTextChangeConsumer(view))
        // Each emitted code starts its own request.
        disposables += view.redeemClicks().subscribe { redeemCode(it) }
    }

    private fun redeemCode(promoCode: String) {
        disposables += paymentInteractor.applyPromoCode(promoCode)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showLoading() }
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> {
                            // Emitted before showSuccess, so the app state changes while the
                            // screen is still closing.
                            eventManager.emit(AppState.Empty)
                            view.showSuccess()
                        }
                        is Result.Failure -> {
                            view.hideLoading()
                            view.showError(it.throwable)
                        }
                    }
                })
    }
}
