/*
 * Drives a withdrawal bank-details screen. Each wallet result from the repository sets the
 * currency, shows any account the view already holds, and reveals that currency's fields. PHP then
 * fetches bank names before input is enabled; other currencies enable input at once. On save, the
 * account is checked, then sent as an update when the view holds an account or as an add
 * otherwise, and the screen closes on success.
 */
package org.lorvalia.android.wallet.withdraw

import android.support.design.widget.BottomSheetBehavior
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.R
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.WalletRepository
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.BankName
import org.lorvalia.android.wallet.model.Currency
import org.lorvalia.android.wallet.model.Currency.INR
import org.lorvalia.android.wallet.model.Currency.MYR
import org.lorvalia.android.wallet.model.Currency.PHP
import org.lorvalia.android.wallet.model.Wallet
import org.lorvalia.android.wallet.service.WalletService

class BankDetailsScreenPresenter(private val mainScheduler: Scheduler,
                                 private val interactor: WalletService,
                                 private val walletRepository: WalletRepository) : BasePresenter<BankDetailsScreenPresenter.BankDetailsScreenView>() {

    /**
     * Set only by a successful wallet result; reading it before then throws, which is why later
     * steps wait until it is initialized.
     */
    private lateinit var currency : Currency

    /**
     * Reset on every attach so a new view gets its own event subscriptions; the first
     * bindViewEvents call sets it.
     */
    private var viewEventsBound = false

    override fun attachView(view: BankDetailsScreenView) {
        super.attachView(view)
        viewEventsBound = false

        disposables += walletRepository.observeData()
                .observeOn(mainScheduler)
                .doOnSubscribe { view.showProgress() }
                .subscribe {
                    handleWalletResult(it.data)

                    // The currency is only known once a wallet has been loaded
                    if (::currency.isInitialized) loadBankNamesForCurrency()
                }

        // Retry only asks the repository to load again; the new result arrives through the
        // observeData subscription above.
        disposables += view.retryClicks()
                .subscribe { retryWalletLoad() }
    }

    /**
     * Runs on every wallet emission after the currency is known; the view events are bound only
     * once per attach.
     */
    private fun loadBankNamesForCurrency() {
        // PHP needs a bank-name list before the form is usable; other currencies skip the network
        // call.
        when(currency) {
            PHP -> {
                disposables += interactor.getBankNames()
                        .observeOn(mainScheduler)
                        .doOnSuccess { when (it) {
                            is Result.Success -> {
                                view.showBankNames(it.data)
                                view.hideLoading()
                                // Input is enabled only after names arrive; on failure events stay
                                // unbound until a later wallet emission loads names successfully.
                                bindViewEvents()
                            }
                            is Result.Failure -> view.showError(it.throwable)
                        }
                        }
                        .subscribe()
            }
            else ->  {
                view.hideLoading()
                bindViewEvents()
            }
        }
    }

    private fun retryWalletLoad() {
        view.showProgress()
        walletRepository.load()
    }

    /**
     * A failed result leaves currency unchanged, so a failure before any success keeps the
     * bank-name step from running.
     */
    private fun handleWalletResult(it: Result<Wallet>) {
        when (it) {
            is Result.Success -> {
                currency = it.data.currency
                showBankAccount(view.bankAccount)
            }
            is Result.Failure -> view.showError(it.throwable)
        }
    }

    /**
     * Currency-specific required fields: for example, an MYR account with a blank swiftCode fails,
     * while unlisted currencies need nothing extra.
     */
    private fun isAccountComplete(currency : Currency, account: BankAccount): Boolean {
         return when(currency) {
            PHP -> !account.cityName.isNullOrEmpty() && !account.addressLine.isNullOrEmpty() && !account.bankCode.isNullOrEmpty() &&
                 !account.zipCode.isNullOrEmpty()

            MYR -> !account.swiftCode.isNullOrEmpty()

            INR -> !account.ifscCode.isNullOrEmpty()
            else -> true
        }
    }

    /**
     * Currency fields are only checked once account number, holder name and bank name are all
     * non-empty.
     */
    private fun isValidAccount(account: BankAccount): Boolean {
        return if(hasBasicDetails(account)) {
            return isAccountComplete(currency, account)
        } else false
    }

    private fun showBankAccount(account: BankAccount?) {
        account?.let { view.showBankAccount(it) }

        when(currency) {
            PHP -> {
                view.showPhpAddressFields()
                view.showPhpBankFields()
                view.showPhpFields()
                // With no existing account, PHP users get an empty new-account form.
                if(account == null) view.showNewBankAccountForm()

                // Cleared by hideLoading once bank names have loaded.
                view.showLoading()
            }

            INR -> view.showInrFields()
            MYR -> view.showMyrFields()
            else -> Unit
        }
    }

    private fun hasBasicDetails(account: BankAccount): Boolean {
        return account.accountNumber.isNotEmpty() && account.holderName.isNotEmpty() && account.bankName.isNotEmpty()
    }

    private fun bindViewEvents() {
        if (viewEventsBound) return
        viewEventsBound = true

        // Only STATE_HIDDEN triggers hideBottomSheet; other sheet states are ignored.
        disposables += view.bottomSheetStateChanges()
                .subscribe { if(it == BottomSheetBehavior.STATE_HIDDEN) view.hideBottomSheet() }

        disposables += view.bankNameSelected()
                .doOnNext { view.hideKeyboard() }
                .doOnNext { view.hideBankNameList() }
                .subscribe { view.fillBankName(it) }

        disposables += view.saveClicks()
                .doOnNext { view.hideKeyboard() }
                .doOnNext { view.showSavingProgress() }
                .filter {
                    // Invalid accounts stop here with a fill-the-blanks message, so no request is
                    // sent.
                    if(!isValidAccount(it)) {
                        view.showErrorMessage(R.string.bank_details_screen_fill_blanks)
                        return@filter false
                    }
                    return@filter true
                }
                .flatMap {
                    // The view's held account decides update versus add; an update carries that
                    // account's id into bankId.
                    val existingBankDetails = view.bankAccount

                    if (existingBankDetails != null) interactor.updateBankAccount(currency, it.copy(bankId = existingBankDetails.id)).observeOn(mainScheduler).toObservable()
                    else interactor.addBankAccount(currency, it).observeOn(mainScheduler).toObservable()
                }
                .observeOn(mainScheduler)
                .subscribe {
                    // Failure keeps the screen open with the error, so the user can save again.
                    when (it) {
                        is Result.Success -> {
                            view.showSaveSuccess()
                            view.closeScreen()
                        }
                        is Result.Failure -> view.showSaveError(it.throwable)
                    }
                }
    }

    interface BankDetailsScreenView : BasePresenter.View {
        fun showBankAccount(bankAccountDetails: BankAccount)

        fun fillBankName(bankName: BankName)

        fun showBankNames(bankNames: List<BankName>)

        fun showError(throwable: Throwable)

        fun showErrorMessage(message: Int)

        fun hideBankNameList()

        fun showSaveError(throwable: Throwable)

        fun showLoading()

        fun hideLoading()

        fun showProgress()

        fun retryClicks(): Observable<Unit>

        fun showNewBankAccountForm()

        fun bottomSheetStateChanges(): Observable<Int>

        fun hideBottomSheet()

        fun bankNameSelected(): Observable<BankName>

        fun hideKeyboard()

        fun showInrFields()

        fun showMyrFields()

        fun showPhpFields()

        fun showSaveSuccess()

        /**
         * The account already shown on screen, or null when there is none; it also selects update
         * versus add on save.
         */
        val bankAccount: BankAccount?

        fun showPhpBankFields()

        fun showPhpAddressFields()

        fun showSavingProgress()

        fun closeScreen()

        fun saveClicks(): Observable<BankAccount>
    }
}
