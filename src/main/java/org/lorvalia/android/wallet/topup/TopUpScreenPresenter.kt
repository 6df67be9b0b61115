/*
 * Runs the top-up screen: it loads the pay-in accounts, then the deposit pay packages, remembers
 * the payment method the user clicks and tops up that account. attachView subscribes to the view's
 * action stream and starts the first load, and every subscription is added to disposables. If a
 * Paytm account's balance is below the amount, the account is fetched again; if it is still short,
 * the user is asked to confirm, and only the shortfall is charged through topUpPaytm. Service
 * results come back as Result values and are handled on mainScheduler.
 */
package org.lorvalia.android.wallet.topup

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.flatMapResult
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.PayPackage
import org.lorvalia.android.wallet.model.PayPackageType
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.TopUpPaytmResponse
import org.lorvalia.android.wallet.service.WalletService

class TopUpScreenPresenter(
        private val eventManager: StateRelay,
        private val paymentInteractor: WalletService,
        private val mainScheduler: Scheduler
) : BasePresenter<TopUpScreenPresenter.View>() {

    interface View : BasePresenter.View {
        fun actions(): Observable<TopUpAction>

        fun showPaymentMethods()
        fun showNoPaymentMethods()
        fun showProgress()
        fun hideProgress()
        fun showTopUpSuccess()

        fun manageAccountClicks(): Observable<Unit>
        fun showAccountsError(throwable: Throwable)
        fun showPackagesError(throwable: Throwable)

        fun showAccountsProgress()
        fun hideAccountsProgress()
        fun showAccounts(accounts: List<Account>)

        fun hidePackagesProgress()
        fun showPayPackagesList(packages: List<PayPackage>)

        fun showPaytmConfirmation(account: PaytmAccount, amountCents: Int)
        fun showPaytmSuccess(response: TopUpPaytmResponse)

        fun setLoading(loading: Boolean)
    }

    /**
     * The payment method clicked most recently. loadAccounts clears it, so a top-up click that
     * comes before a new pick is dropped.
     */
    private var account: Account? = null

    override fun attachView(view: View) {
        super.attachView(view)

        // TopUpClicked is ignored while account is null, for example right after Refresh.
        view.actions().subscribe(Consumer {
            when (it) {
                is TopUpAction.PaytmPopUpDialogPositiveSelected -> payWithPaytm(it.account, it.amountCents)
                is TopUpAction.Refresh -> loadAccounts()
                is TopUpAction.ManageAccountsClicked -> view.manageAccountClicks().subscribe(Consumer { loadAccounts() }).addTo(disposables)
                is TopUpAction.TopUpClicked -> account?.let { selected -> topUp(selected, it.selectedAmount) }
                is TopUpAction.PaymentMethodClicked -> {
                    account = it.account
                    // Turns loading on when a method is picked; onAccountsLoaded turns it off
                    // again.
                    view.setLoading(true)
                }
            }
        }).addTo(disposables)

        // The first load starts only after the action subscription is in place.
        loadAccounts()
    }

//region Private

    private fun payWithPaytm(account: PaytmAccount, amount: Int) {
        timber.log.Timber.d("topUpPaytm")
        // Charges only the shortfall: an amount of 5000 cents with a balance of 1200 sends 3800. A
        // null balance counts as 0, so the full 5000 is sent.
        val realAmountToPay = amount - (account.balance?.amountCents ?: 0)
        paymentInteractor.topUpPaytm(account, realAmountToPay)
                .toObservable()
                .observeOn(mainScheduler)
                .doOnSubscribe(Consumer { view.showProgress() })
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> {
                            view.hideProgress()
                            view.showPaytmSuccess(it.data)
                        }
                        is Result.Failure -> view.showAccountsError(it.throwable)
                    }
                })
                .addTo(disposables)
    }

    private fun loadAccounts() {
        account = null
        // The accounts result reaches onAccountsLoaded on mainScheduler before flatMapResult
        // chains the deposit packages request. The second observeOn brings the packages result
        // back onto mainScheduler as well.
        paymentInteractor.getPayInAccounts()
                .toObservable()
                .observeOn(mainScheduler)
                .doOnNext(Consumer { resultAccounts ->
                    onAccountsLoaded(resultAccounts)
                })
                .flatMapResult { paymentInteractor.getPayPackages(PayPackageType.DEPOSIT).toObservable() }
                .observeOn(mainScheduler)
                .doOnSubscribe(Consumer { view.showAccountsProgress() })
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> {
                            val packages = it.data
                            showPayPackages(packages)
                            view.hideAccountsProgress()
                        }
                        is Result.Failure -> {
                            // hideAccountsProgress runs only on success, so the accounts progress
                            // is still showing when this error appears.
                            view.showPackagesError(it.throwable)
                        }
                    }
                })
                .addTo(disposables)
    }

    private fun onAccountsLoaded(resultAccounts: Result<List<Account>>) {
        when (resultAccounts) {
            is Result.Success -> {
                val accounts: List<Account> = resultAccounts.data

                // Clears the loading state that a payment-method click set.
                view.setLoading(false)
                view.showAccounts(accounts)
                if (accounts.isNotEmpty()) {
                    view.showPaymentMethods()
                } else {
                    view.showNoPaymentMethods()
                }
            }
            is Result.Failure -> Unit
        }
    }

    private fun topUp(account: Account, amount: Int) {
        val balance = (account as? PaytmAccount)?.balance
        // Only a Paytm account with a known balance below the amount triggers a fresh check. A
        // balance of 1000 cents against an amount of 2500 goes to checkPaytmBalance, while a null
        // balance or a non-Paytm account is topped up directly.
        if (account is PaytmAccount && balance != null && balance.amountCents < amount) {
            checkPaytmBalance(amount)
        } else {
            topUpAccount(account, amount)
        }
    }

    /**
     * Uses a freshly fetched Paytm account instead of the selected one's balance. If that account
     * is still short (a null balance counts as 0), the view asks for confirmation, which returns
     * as PaytmPopUpDialogPositiveSelected. Otherwise the fetched account is topped up.
     */
    private fun checkPaytmBalance(amount: Int) {
        paymentInteractor.getPaytmAccount()
                .toObservable()
                .observeOn(mainScheduler)
                .doOnSubscribe(Consumer { view.showProgress() })
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> {
                            view.hideProgress()
                            if ((it.data.balance?.amountCents ?: 0) < amount) {
                                view.showPaytmConfirmation(it.data, amount)
                            } else {
                                topUpAccount(it.data, amount)
                            }
                        }
                        is Result.Failure -> view.showAccountsError(it.throwable)
                    }
                })
                .addTo(disposables)
    }

    private fun topUpAccount(account: Account, amount: Int) {
        paymentInteractor.topUpAccount(account.id, amount)
                .toObservable()
                .observeOn(mainScheduler)
                .doOnSubscribe(Consumer { view.showProgress() })
                .subscribe(Consumer {
                    when (it) {
                        is Result.Success -> {
                            // Emits AppState.Empty on the shared StateRelay before the success
                            // screen is shown.
                            eventManager.emit(AppState.Empty)
                            view.showTopUpSuccess()
                        }
                        is Result.Failure -> view.showAccountsError(it.throwable)
                    }
                })
                .addTo(disposables)
    }

    /**
     * Gives the packages to the view first, then hides the packages progress.
     */
    private fun showPayPackages(packages: List<PayPackage>) {
        view.showPayPackagesList(packages)
        view.hidePackagesProgress()
    }

//endregion
}
