/*
 * Drives a top-up screen: it loads the user's payment accounts and deposit pay packages, keeps the
 * chosen account, and charges it when an amount is picked. View actions come in through one stream
 * and are routed to loading, account selection or the top-up flow. A Paytm account whose known
 * balance is below the amount is re-read from the backend. If it is still short, the view is told
 * about the shortfall. A Paytm web top-up path charges the account again once the web view
 * completes.
 */
package org.lorvalia.android.payment.topup

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.i
import io.reactivex.n
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.events.Event
import org.lorvalia.android.common.repository.events.EventManager
import org.lorvalia.android.common.rx.flatMapSuccess
import org.lorvalia.android.common.rx.mapSuccess
import org.lorvalia.android.payment.model.Account
import org.lorvalia.android.payment.model.PayPackage
import org.lorvalia.android.payment.model.PayPackageType
import org.lorvalia.android.payment.model.PaytmAccount
import org.lorvalia.android.payment.model.TopUpPaytmResponse
import org.lorvalia.android.payment.service.PaymentInteractor

/**
 * Each stream it starts is added to disposables, so that container owns every subscription the
 * presenter makes.
 */
class TopUpScreenPresenter(
        private val eventManager: EventManager,
        private val paymentInteractor: PaymentInteractor,
        private val eventTracker: EventTracker) : BasePresenter<TopUpScreenPresenter.View>() {

    /**
     * The account picked by the user. fetchData sets it back to null, so an amount chosen after a
     * reload is ignored until an account is picked again.
     */
    private var account: Account? = null

    override fun attachView(view: View) {
        super.attachView(view)

        eventTracker.topUp().trackScreenOpened()

        // Every ViewAction is mapped here to one presenter step, and the first load starts only
        // after this routing is set up.
        disposables += view.actions().d { action ->
            when (action) {
                is ViewAction.PaytmTopUpAction -> {
                    startPaytmTopUp(action.account, action.amountCents)
                }
                is ViewAction.RefreshAction -> {
                    fetchData()
                }
                is ViewAction.ManageAccountAction -> {
                    // Reloads accounts and packages each time the manage-account stream emits, so
                    // edits made there show up.
                    disposables += view.launchManageAccount().d {
                        fetchData()
                    }
                }
                is ViewAction.AmountSelectedAction -> {
                    // With no selected account, picking an amount does nothing.
                    account?.let {
                        topUpAccount(it, action.amountCents)
                    }
                }
                is ViewAction.AccountSelectedAction -> {
                    // Only remembers the choice and turns the view's loading flag on; nothing is
                    // charged until an amount is selected.
                    var paymentAccount = action.account
                    account = paymentAccount
                    view.setLoading(true)
                }
            }
        }

        fetchData()
    }

    private fun startPaytmTopUp(account: PaytmAccount, amountCents: Int) {
        a.a.a.a("topUpPaytm")

        // amount still missing on top of the current Paytm balance
        val toAdd = amountCents - (account.balance?.amountCents ?: 0)

        disposables += paymentInteractor.topUpPaytm(account, toAdd).d()
                .a(AndroidSchedulers.mainThread())
                .c { view.showLoading() }
                .d {
                    when (it) {
                        is Result.Success -> {
                            view.hideLoading()
                            // The web view gets the full requested amount rather than toAdd,
                            // because the later charge is for the whole amount.
                            showPaytmWebView(it.value, account, amountCents)
                        }
                        is Result.Failure -> {
                            view.showTopUpError(it.error)
                        }
                    }
                }
    }

    /**
     * When the web view's stream finishes, topUpAccount runs with the full amount, so the Paytm
     * balance is checked again before paying.
     */
    private fun showPaytmWebView(accessToken: TopUpPaytmResponse,
                                 account: PaytmAccount,
                                 amountCents: Int) {
        disposables += view.showPaytmTopUpWebview(accessToken).c {
            topUpAccount(account, amountCents)
        }
    }

    /**
     * Clears the selection first so a stale account cannot be charged while the lists reload.
     */
    private fun fetchData() {
        account = null

        // Each payment method is reduced to its non-null account, and those accounts go to
        // handleAccountsResult. Deposit-type pay packages are requested through flatMapSuccess
        // from the accounts result.
        val payPackages = paymentInteractor.getPaymentMethods().mapSuccess {
            it.mapNotNull { it.account }
        }.d().a(AndroidSchedulers.mainThread()).b(::handleAccountsResult)
                .flatMapSuccess { paymentInteractor.getPayPackages(PayPackageType.DEPOSIT).d() }
                .a(AndroidSchedulers.mainThread())
                .c { view.showPackagesLoading() }
                .d {
                    // On failure the packages error is shown, and hidePackagesLoading is called
                    // only on the success branch.
                    when (it) {
                        is Result.Success -> {
                            showPayPackages(it.value)
                            view.hidePackagesLoading()
                        }
                        is Result.Failure -> view.showPayPackagesError(it.error)
                    }
                }

        disposables += payPackages
    }

    private fun showPayPackages(packages: List<PayPackage>) {
        view.showPayPackages(packages)
        view.showPayPackagesContent()
    }

    /**
     * A failed account load changes nothing on screen, and the loading flag is cleared only on
     * success.
     */
    private fun handleAccountsResult(accountsResult: Result<List<Account>>) {
        when (accountsResult) {
            is Result.Success -> {
                val payementAccounts = accountsResult.value
                view.setLoading(false)
                view.showAccounts(payementAccounts)
                // An empty but successful list shows the empty state rather than the content.
                if (payementAccounts.isNotEmpty()) {
                    view.showContent()
                } else {
                    view.showEmpty()
                }
            }
            is Result.Failure -> Unit
        }
    }

    private fun topUpAccount(account: Account, amountCents: Int) {
        when (account) {
            is PaytmAccount -> {
                // A balance of 300 against 500 goes to checkPaytmBalance. A null balance, or one
                // of 500 or more, pays straight away.
                if (account.balance != null && account.balance!!.amountCents < amountCents) {
                    checkPaytmBalance(amountCents)
                } else {
                    payWithAccount(account, amountCents)
                }
            }
            else -> payWithAccount(account, amountCents)
        }
    }

    /**
     * Reads the Paytm account again and decides on that account's balance, counting a null balance
     * as 0.
     */
    private fun checkPaytmBalance(amountCents: Int) {
        disposables += paymentInteractor.paytmAccount.d()
                .a(AndroidSchedulers.mainThread())
                .c { view.showLoading() }
                .d {
                    when (it) {
                        is Result.Success -> {
                            val account = it.value
                            // If the amount is still short, loading is hidden and the shortfall is
                            // shown; otherwise the refreshed account is charged.
                            if ((account.balance?.amountCents ?: 0) < amountCents) {
                                view.hideLoading()
                                view.showInsufficientBalance(account, amountCents)
                            } else {
                                payWithAccount(account, amountCents)
                            }
                        }
                        is Result.Failure -> view.showTopUpError(it.error)
                    }
                }
    }

    private fun payWithAccount(account: Account, amountCents: Int) {
        // Charges by account id, and the tracking lambda logs the account name together with
        // whether the result was a success.
        disposables += paymentInteractor.topUp(account.id, amountCents).d()
                .a(AndroidSchedulers.mainThread())
                .c { view.showLoading() }
                .b { eventTracker.topUp().trackTopUp(account.name, it is Result.Success) }
                .d {
                    when (it) {
                        is Result.Success -> {
                            eventManager.publish(Event.BalanceChanged)
                            view.showTopUpSuccess()
                        }
                        is Result.Failure -> {
                            // A BackendException also publishes BalanceChanged, so the balance is
                            // refreshed even after a failed charge.
                            if (it.error is BackendException) {
                                eventManager.publish(Event.BalanceChanged)
                            }
                            view.showTopUpError(it.error)
                        }
                    }
                }
    }

    /**
     * The presenter calls these for all screen updates. actions, launchManageAccount and
     * showPaytmTopUpWebview return the streams it listens to.
     */
    interface View : BasePresenter.BaseView {
        fun actions(): n<ViewAction>
        fun showLoading()
        fun hideLoading()
        fun setLoading(loading: Boolean)
        fun showEmpty()
        fun showContent()
        fun showTopUpError(t: Throwable?)
        fun showTopUpSuccess()
        fun showAccounts(accounts: List<Account>)
        fun showInsufficientBalance(account: PaytmAccount, amount: Int)
        fun launchManageAccount(): n<Unit>
        fun showPaytmTopUpWebview(responseToken: TopUpPaytmResponse): i<Unit>
        fun showPackagesLoading()
        fun hidePackagesLoading()
        fun showPayPackagesError(t: Throwable?)
        fun showPayPackages(list: List<PayPackage>)
        fun showPayPackagesContent()
    }
}
