/*
 * Drives the withdraw screen from the view's action stream and runs the loading in a chain. Pay
 * packages set the minimum and maximum limits, the wallet stream supplies the withdrawable
 * balance, and then payout accounts fill the list and end loading. Amount edits are checked
 * against those limits and the balance. The proceed button is enabled only for a valid amount with
 * a chosen account. A successful withdrawal emits AppState.Empty on the shared StateRelay before
 * the view shows success, and every subscription goes into disposables.
 */
package org.lorvalia.android.wallet.withdraw

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.plusAssign

import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.WalletRepository
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.Money
import org.lorvalia.android.wallet.model.PayPackage
import org.lorvalia.android.wallet.model.PayPackageType
import org.lorvalia.android.wallet.model.Wallet
import org.lorvalia.android.wallet.model.withdrawableMoney
import org.lorvalia.android.wallet.service.WalletService

class WithdrawScreenPresenter(
    private val eventManager: StateRelay,
    private val paymentInteractor: WalletService,
    private val walletRepository: WalletRepository,
    private val interactor: WalletService,
    private val mainScheduler: Scheduler
) : BasePresenter<WithdrawScreenPresenter.View>() {

    /**
     * Set by WithdrawTypeSelected. ProceedButtonClick does nothing while it is null.
     */
    private var selectedAccount: Account? = null
    /**
     * Assigned only after packages and wallet load; every amount check reads them, so amount
     * changes before then are ignored.
     */
    private lateinit var walletAmount: Money
    /**
     * These hold the smallest and largest package money. They are set before the wallet is
     * fetched, so showWalletDetails can already format them.
     */
    private lateinit var minValue: Money
    private lateinit var maxValue: Money

    override fun attachView(view: View) {
        super.attachView(view)
        disposables += view.actions().subscribe {
            when (it) {
                is WithdrawScreenAction.AmountChanged -> {
                    // Edits made before the balance arrives are dropped, because the checks below
                    // read walletAmount.
                    if (!::walletAmount.isInitialized) return@subscribe
                    // Take limits of 100 and 1000 cents with 500 withdrawable. An amount of 50
                    // fails the range check and shows the range hint. An amount of 700 is in range
                    // but above the balance, so it shows the available-to-withdraw message. Both
                    // of these mark an amount error, while 300 clears the error and restores the
                    // hint.
                    if (isAmountValid(it.newAmount, walletAmount.amountCents).not()) {
                        if (isAmountInRange(it.newAmount).not()) {
                            view.showMessage(
                                R.string.withdraw_screen_withdraw_hint,
                                minValue.formatted,
                                maxValue.formatted
                            )
                        } else if (hasSufficientBalance(it.newAmount, walletAmount.amountCents).not()) {
                            view.showMessage(
                                R.string.withdraw_screen_available_to_withdraw,
                                walletAmount.formatted
                            )
                        }
                        view.showAmountError()
                    } else {
                        view.showMessage(R.string.withdraw_screen_withdraw_hint, minValue.formatted, maxValue.formatted)
                        view.hideAmountError()
                    }
                    // The button state is recomputed after every edit, so it tracks the latest
                    // amount together with any selected account.
                    updateButtonState(selectedAccount, it.newAmount)
                }

                is WithdrawScreenAction.Refresh -> {
                    loadPayPackages()
                }

                is WithdrawScreenAction.ProceedButtonClick -> {
                    // The request uses the selected account's id and the amount carried by the
                    // click. doOnSubscribe shows progress as soon as the request starts.
                    selectedAccount?.let { account ->
                        disposables += interactor.withdraw(account.id, it.amount)
                            .observeOn(mainScheduler)
                            .doOnSubscribe(Consumer { view.showWithdrawProgress() })
                            .toObservable()
                            .subscribe {
                                when (it) {
                                    is Result.Success -> {
                                        // Success first resets the shared state, then tells the
                                        // view. A failure only surfaces its error.
                                        eventManager.emit(AppState.Empty)
                                        view.showWithdrawSuccess()
                                    }
                                    is Result.Failure -> {
                                        view.showError(it.throwable)
                                    }

                                }
                            }
                    }
                }
                is WithdrawScreenAction.WithdrawTypeSelected -> {
                    // The choice is kept for later clicks, and the amount in the action lets the
                    // button update at once.
                    selectedAccount = it.account
                    updateButtonState(selectedAccount, it.amount)
                }

                is WithdrawScreenAction.ManageAccountClick -> {
                    // Every emission from the manage-accounts flow reruns the whole load chain, so
                    // the account list is refetched.
                    disposables += view.launchManageAccount().observeOn(mainScheduler).subscribe { loadPayPackages() }
                }

            }
        }
        loadPayPackages()
    }

    /**
     * The button is enabled only when the amount is within the limits, is no more than the
     * withdrawable balance, and an account is chosen. An invalid amount disables it even when an
     * account is chosen.
     */
    private fun updateButtonState(account: Account?, amount: Int) {
        if (isAmountValid(amount, walletAmount.amountCents).not()) {
            view.disableProceedButton()
        } else if (account != null) {
            view.enableProceedButton()
        } else {
            view.disableProceedButton()
        }
    }

    private fun loadPayPackages() {
        // showLoading runs on subscribe. Only a success with at least one package continues to the
        // wallet, and an empty list is reported as a load error with a bare Throwable.
        disposables += paymentInteractor.getPayPackages(PayPackageType.WITHDRAW)
            .observeOn(mainScheduler)
            .doOnSubscribe(Consumer { view.showLoading() })
            .doOnSuccess {
                when (it) {
                    is Result.Success -> {
                        if (it.data.isNotEmpty()) {
                            updatePackageLimits(it.data)
                            fetchWallet()
                        } else {
                            view.showLoadError(Throwable())
                        }
                    }
                    is Result.Failure -> {
                        view.showLoadError(it.throwable)
                    }
                }
            }
            .subscribe()
    }

    private fun fetchWallet() {
        // Each emission from the repository stream carries a wallet Result. A success both
        // refreshes the balance and reloads the payout accounts.
        disposables += walletRepository.observeData().observeOn(mainScheduler).subscribe { it.data.handleWalletResult() }
    }

    private fun Result<Wallet>.handleWalletResult() {
        when (this) {
            is Result.Success -> {
                showWalletDetails(data)
                // Accounts are loaded only once the balance is known, so hideLoading fires only
                // after both have arrived.
                loadPayOutAccounts()
            }
            is Result.Failure -> {
                view.showLoadError(throwable)
            }
        }
    }

    private fun loadPayOutAccounts() {
        disposables += interactor.getPayOutAccounts().observeOn(mainScheduler)
            .doOnSuccess {
                when (it) {
                    is Result.Success -> {
                        // The availability flag is derived from whether the list is empty, and it
                        // is set before the list is shown.
                        view.setAccountsAvailable(it.data.isNotEmpty())
                        view.showPayOutAccounts(it.data)
                        view.hideLoading()
                    }
                    is Result.Failure -> {
                        view.showLoadError(it.throwable)
                    }
                }
            }
            .subscribe()
    }

    // The withdraw limits are the smallest and the largest available package.
    private fun updatePackageLimits(packages: List<PayPackage>) {
        if (packages.isNotEmpty()) {
            // For packages of 200, 500 and 1000 cents, the limits become 200 and 1000. The !!
            // holds because the only caller passes a non-empty list.
            minValue = packages.minBy { it.money.amountCents }!!.money
            maxValue = packages.maxBy { it.money.amountCents }!!.money
        }
    }

    private fun showWalletDetails(wallet: Wallet) {
        view.showWithdrawableBalance(wallet.withdrawableMoney.formatted)
        // Storing the balance here is what lets AmountChanged start validating.
        walletAmount = wallet.withdrawableMoney
        view.showMessage(R.string.withdraw_screen_withdraw_hint, minValue.formatted, maxValue.formatted)
        view.showCurrencySymbol(wallet.balance.currencySymbol)
    }

    private fun hasSufficientBalance(requested: Int, available: Int): Boolean {
        // An amount equal to the balance counts as sufficient.
        return requested <= available
    }

    private fun isAmountInRange(amount: Int): Boolean {
        val minValueInCents = minValue.amountCents
        val maxValueInCents = maxValue.amountCents
        // Both bounds are inclusive. With limits of 100 and 1000 cents, 100 and 1000 pass while 99
        // and 1001 fail.
        return minValueInCents <= amount && maxValueInCents >= amount
    }

    private fun isAmountValid(amount: Int, balance: Int): Boolean {
        return isAmountInRange(amount) && hasSufficientBalance(amount, balance)
    }

    /**
     * These are the callbacks the presenter drives. actions() carries every user intent, and each
     * emission of launchManageAccount triggers a full reload.
     */
    interface View : BasePresenter.View2 {

        fun actions(): Observable<WithdrawScreenAction>

        fun showMessage(resId: Int, vararg message: String)

        fun showCurrencySymbol(currencySymbol: String)

        fun showError(throwable: Throwable)

        fun showPayOutAccounts(accounts: List<Account>)

        fun setAccountsAvailable(available: Boolean)

        fun hideLoading()

        fun showWithdrawableBalance(balance: String)

        fun showLoadError(throwable: Throwable)

        fun showLoading()

        fun showAmountError()

        fun enableProceedButton()

        fun disableProceedButton()

        fun showWithdrawSuccess()

        fun showWithdrawProgress()

        fun hideAmountError()

        fun launchManageAccount(): Observable<Unit>
    }
}
