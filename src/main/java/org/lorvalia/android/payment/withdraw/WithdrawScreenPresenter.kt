/*
 * Drives a withdrawal screen: it loads the wallet and its payout methods into the view, checks
 * each entered amount against the method's limits and the withdrawable balance, previews the net
 * payout, and submits a withdrawal when proceed is clicked. Wallet, amount and method streams are
 * combined, so a change to any of them runs validation again, and a proceed click uses the newest
 * pair. Every subscription goes into the shared subscriptions container from BasePresenter, and
 * view updates are moved to the main thread. The wallet loads once on attach and again after a
 * refresh or after the account-management screen emits.
 */
package org.lorvalia.android.payment.withdraw

import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.ceil
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.AmountUtils
import org.lorvalia.android.common.BackendException
import org.lorvalia.android.common.Result2
import org.lorvalia.android.common.repository.LoadState
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.events.Event
import org.lorvalia.android.common.repository.events.EventManager
import org.lorvalia.android.common.rx.mapValue
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.model.Account
import org.lorvalia.android.payment.model.Currency
import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.payment.model.PaymentMethod
import org.lorvalia.android.payment.model.Wallet
import org.lorvalia.android.payment.model.withdrawableMoney
import org.lorvalia.android.payment.service.PaymentInteractor

class WithdrawScreenPresenter(
    private val eventManager: EventManager,
    private val eventTracker: EventTracker,
    private val walletRepository: Repository<Wallet>,
    private val interactor: PaymentInteractor
) : BasePresenter<WithdrawScreenPresenter.WithdrawScreenView>() {

    override fun attachView(view: WithdrawScreenView) {
        super.attachView(view)

        eventTracker
            .withdrawScreen()
            .viewed()

        // combineLatest emits only after all three sources have emitted, so nothing is validated
        // until the wallet is idle, a valid amount has been typed and a method chosen. Invalid
        // amounts are dropped, so the last valid amount stays in effect. switchMap replaces the
        // proceed listener on each new combination, so a click always carries the latest amount
        // and method. Clicks made before the first combination are ignored, and methods with no
        // account are filtered out.
        subscriptions += Observables.combineLatest(
            walletRepository.observe()
                .observeOn(mainThread())
                .filter { it.state == LoadState.Idle }
                .mapValue { it.value }
                .doOnNext { view.setBrazilianMode(it.currency == Currency.BRL) },
            view.actions()
                .ofType(WithdrawAction.AmountChanged::class.java)
                .map { it.amount }
                .filter { AmountUtils.isValid(it) }
                .map { AmountUtils.toCents(it) },
            view.actions()
                .ofType(WithdrawAction.MethodSelected::class.java)
                .map { it.method }
        ).doOnNext { (wallet, amount, method) ->
            handleAmountAndMethod(
                wallet.withdrawableMoney,
                amount,
                method
            )
        }.switchMap { (_, amount, method) ->
            view.actions()
                .ofType(WithdrawAction.ProceedClicked::class.java)
                .map { amount to method }
        }.filter { (_, method) ->
            method.account != null
        }.subscribe { (amount, method) ->
            withdraw(method.account!!, amount)
        }

        // Only refresh and account-button actions are handled here; other action types fall
        // through the when with no effect.
        subscriptions += view.actions()
            .subscribe { action ->
                when (action) {
                    is WithdrawAction.RefreshClicked -> {
                        loadWallet()
                    }

                    is WithdrawAction.AccountButtonClicked -> {
                        // Each button click adds its own subscription, and every emission from the
                        // manage-account flow reloads the wallet, which also refetches payout
                        // accounts.
                        subscriptions += view.launchManageAccount()
                            .observeOn(mainThread())
                            .subscribe {
                                loadWallet()
                            }
                    }
                }
            }

        loadWallet()
    }

    /**
     * The withdrawing state is shown on subscribe, before the request starts. Analytics records
     * the account name and success flag before the result reaches the view.
     */
    private fun withdraw(account: Account, amount: Int) {
        subscriptions += interactor
            .withdraw(account.id, amount)
            .observeOn(mainThread())
            .doOnSubscribe {
                view.showWithdrawing()
            }
            .toObservable()
            .doOnNext { result ->
                eventTracker
                    .withdrawScreen()
                    .withdrawToAccount(account.name, result is Result2.Success)
            }
            .subscribe { result ->
                when (result) {
                    is Result2.Success -> {
                        eventManager.publish(Event.BalanceChanged)
                        view.showWithdrawSuccess()
                    }

                    is Result2.Failure -> {
                        // A backend failure also publishes BalanceChanged so that balance
                        // observers refresh. Any other failure only shows the error.
                        if (result.error is BackendException) {
                            eventManager.publish(Event.BalanceChanged)
                        }
                        view.showWithdrawError(result.error)
                    }
                }
            }
    }

    /**
     * Progress is shown when the request is subscribed. It is hidden only when payout accounts
     * load successfully.
     */
    private fun loadWallet() {
        subscriptions += walletRepository.get()
            .doOnSubscribe { view.showProgress() }
            .observeOn(mainThread())
            .subscribe { (wallet, state) ->
                showWalletState(wallet, state)
            }
    }

    /**
     * States other than Idle and Error are ignored, as is an Idle state with a null wallet. Each
     * idle wallet emission fetches payout accounts again.
     */
    private fun showWalletState(wallet: Wallet?, state: LoadState) {
        when (state) {
            is LoadState.Idle -> {
                wallet?.let { w ->
                    view.showBalance(w.withdrawableMoney.formatted)
                    view.showCurrencySymbol(w.balance.currencySymbol)
                    loadPayOutAccounts()
                }
            }

            is LoadState.Error -> {
                view.showLoadError(state.error)
            }
        }
    }

    private fun loadPayOutAccounts() {
        subscriptions += interactor.getPayOutAccounts()
            .observeOn(mainThread())
            .subscribe { result ->
                when (result) {
                    is Result2.Success -> {
                        // Methods with no linked account are dropped, so an empty result disables
                        // withdrawing.
                        val accounts = result.value.filter {
                            it.account != null
                        }
                        // Enable or disable Withdraw button based
                        // on the presence of linked PayOut accounts
                        view.setWithdrawEnabled(accounts.isNotEmpty())
                        view.showPaymentMethods(accounts)
                        view.hideProgress()
                    }
                    is Result2.Failure -> {
                        view.showLoadError(result.error)
                    }
                }
            }
    }

    /**
     * Limits are checked before balance. With min 1000, max 50000, balance 800 and amount 500
     * cents, the limits hint shows rather than insufficient funds.
     */
    private fun handleAmountAndMethod(money: Money, amount: Int, method: PaymentMethod) {
        when {
            !isWithinLimits(amount, method) -> {
                showLimitsHint(method)
            }

            !isAffordable(amount, money) -> {
                showInsufficientFunds(money)
            }

            else -> showWithdrawPreview(money, amount, method)
        }
    }

    private fun showWithdrawPreview(
        money: Money,
        amount: Int,
        method: PaymentMethod
    ) {
        when {
            method.minAmount != null && method.maxAmount != null -> {
                view.showMessage(
                    R.string.withdraw_screen_withdraw_hint,
                    method.minAmount!!.formatted,
                    method.maxAmount!!.formatted
                )
            }

            else -> view.showNoLimits()
        }

        // Clears the old preview before the new amounts are shown.
        view.clearPreview()

        val multiplier = method.netMultiplier
        // The payout rounds up to whole cents. An amount of 1050 with multiplier 0.97 gives
        // 1018.5, which becomes 1019.
        val payOut = ceil(amount * multiplier).toFloat().toInt()

        // Both copies keep the wallet's currency. Only the first is formatted through Money; the
        // payout text is built below.
        val amounts = money.copy(amountCents = amount) to money.copy(amountCents = payOut)

        // BRL shows two decimals, and other currencies show whole units rounded up. A payout of
        // 1019 cents shows as 10.19 in BRL and 11 otherwise.
        val scale = when {
            money.currency == Currency.BRL -> 2
            else -> 0
        }
        val formattedPayOut = BigDecimal(payOut)
            .divide(BigDecimal(100))
            .setScale(scale, RoundingMode.UP)
            .toString()

        view.showAmounts(
            amounts.first.formatted,
            "${amounts.second.currencySymbol}${formattedPayOut}"
        )
    }

    /**
     * An amount equal to the balance counts as affordable.
     */
    private fun isAffordable(amount: Int, money: Money) = amount <= money.amountCents

    private fun isWithinLimits(amount: Int, method: PaymentMethod): Boolean {
        val min = method.minAmount
        val max = method.maxAmount
        return when {
            // If either bound is missing, the amount passes unchecked, even when the other bound
            // is set.
            min == null || max == null -> true
            else -> min.amountCents <= amount && max.amountCents >= amount
        }
    }

    /**
     * Shows the withdrawable amount and disables withdrawing until the amount changes to one that
     * passes.
     */
    private fun showInsufficientFunds(money: Money) {
        view.showMessage(
            R.string.withdraw_screen_available_to_withdraw,
            money.formatted
        )
        view.disableWithdraw()
        view.showWithdrawHint()
    }

    /**
     * Called only when isWithinLimits returned false, which requires both bounds to be non-null,
     * so the non-null assertions hold.
     */
    private fun showLimitsHint(method: PaymentMethod) {
        view.showMessage(
            R.string.withdraw_screen_withdraw_hint,
            method.minAmount!!.formatted,
            method.maxAmount!!.formatted
        )
        view.disableWithdraw()
        view.showWithdrawHint()
    }

    /**
     * The presenter subscribes to actions() several times, once per handled action type and again
     * on every switchMap.
     */
    interface WithdrawScreenView : BasePresenter.BaseView {
        fun showBalance(balance: String)
        fun showCurrencySymbol(symbol: String)
        fun showPaymentMethods(methods: List<PaymentMethod>)
        fun showMessage(messageRes: Int, vararg args: String)
        fun showNoLimits()
        fun showWithdrawHint()
        fun showProgress()
        fun hideProgress()
        fun setBrazilianMode(enabled: Boolean)
        fun clearPreview()
        /**
         * Receives the formatted entered amount first and the formatted payout second.
         */
        fun showAmounts(min: String, max: String)
        fun showLoadError(error: Throwable)
        fun setWithdrawEnabled(enabled: Boolean)
        fun showWithdrawing()
        fun showWithdrawSuccess()
        fun showWithdrawError(error: Throwable)
        fun disableWithdraw()
        fun actions(): io.reactivex.Observable<WithdrawAction>
        fun launchManageAccount(): io.reactivex.Observable<Unit>
    }
}
