/*
 * Drives a bank-account details form whose fields and save behaviour depend on the wallet's
 * currency. attachView watches the wallet repository, and each idle state that carries a wallet
 * calls updateCurrency. That rebuilds the form bindings, loads bank names for BRL and PHP, and
 * shows the fields for that currency. Save clicks go to the interactor as an update or a create,
 * and Resource results drive the loading dialog, screen close or error display. Form streams live
 * in formSubscriptions, which sits inside subscriptions so they can be replaced as a group when
 * the wallet is reloaded.
 */
package org.lorvalia.android.payment.accounts.bank

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.Calendar
import java.util.Date
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.repository.LoadState
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.payment.R
import org.lorvalia.android.payment.model.BankAccount
import org.lorvalia.android.payment.model.BankAccount.AccountType
import org.lorvalia.android.payment.model.BankName
import org.lorvalia.android.payment.model.Currency
import org.lorvalia.android.payment.model.Wallet
import org.lorvalia.android.payment.service.BankAccountException
import org.lorvalia.android.payment.service.BankAccountInteractor

/**
 * Needs a view attached before any private method runs, since each one calls view directly.
 */
internal class BankDetailsScreenPresenter(private val interactor: BankAccountInteractor,
                                          private val walletRepository: Repository<Wallet>) : BasePresenter<BankDetailsScreenPresenter.BankDetailsView>() {

    /**
     * Observable methods are input streams the presenter subscribes to, the Single methods are
     * dialogs awaited for one result, and the rest are one-way display commands.
     */
    interface BankDetailsView : BasePresenter.BaseView {

        fun retryClicks(): Observable<Unit>

        fun birthdayClicks(): Observable<Unit>

        fun accountTypeClicks(): Observable<Unit>

        fun bankNameSelected(): Observable<BankName>

        /**
         * Returns the account currently shown, or null if none is; a null result makes a save
         * create a new account instead of updating one.
         */
        fun currentAccount(): BankAccount?

        fun currentBirthday(): Date?

        fun saveClicks(): Observable<BankAccount>

        fun pickBirthday(birthday: Calendar): Single<Calendar>

        fun showProgress()

        fun showNewAccountFields()

        fun showDetailsForm()

        fun showIndianFields()

        fun showBranchCodeField()

        fun showTaxIdField()

        fun showBranchCodeError(message: String)

        fun showTaxIdError(message: String)

        fun showAccountNumberField()

        fun showAccountNumberError(message: String)

        fun showHolderNameField()

        fun showHolderNameError(message: String)

        fun showAccountTypeField()

        fun showAccountTypeError(message: String)

        fun showBankCodeField()

        fun showBankCodeError(message: String)

        fun showHomeAddressField()

        fun showHomeAddressError(message: String)

        fun showHomeCityError(message: String)

        fun showZipCodeField()

        fun showZipCodeError(message: String)

        fun showBankNameField()

        fun showIfscCodeError(message: String)

        fun showSwiftCodeError(message: String)

        fun showBirthdayError(message: String)

        fun showError(error: Throwable)

        fun clearFieldErrors()

        fun clearAccountError()

        fun showSaveError(error: Throwable)

        fun clearSaveError()

        fun fillAccount(account: BankAccount)

        fun showBankNames(bankNames: List<BankName>)

        fun fillBankName(name: BankName)

        fun hideBankNameList()

        fun chooseAccountType(): Single<AccountType>

        fun setAccountType(accountType: AccountType)

        fun showBirthday(birthday: Date)

        fun showValidationErrors()

        fun showLoadingDialog(message: Int)

        fun hideLoadingDialog()

        fun closeScreen()
    }

    /**
     * Holds only the currency-dependent bindings; it is swapped for a fresh instance on each
     * currency update while staying registered in subscriptions.
     */
    private var formSubscriptions = CompositeDisposable()

    override fun attachView(view: BankDetailsView) {
        super.attachView(view)

        // An Idle state with a null wallet does nothing; every Idle with a wallet rebuilds the
        // form, even when the currency has not changed.
        walletRepository.get()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (wallet, state) ->
                when (state) {
                    is LoadState.Idle -> wallet?.let { updateCurrency(wallet.currency) }

                    is LoadState.Error -> view.showError(state.error)

                    is LoadState.Loading -> view.showProgress()
                }
            }
            .addTo(subscriptions)

        // A retry only asks the repository to refresh; the result comes back through the wallet
        // stream above.
        view.retryClicks().subscribe { refresh() }.addTo(subscriptions)

        view.birthdayClicks()
            .map {
                // With no birthday entered, the picker opens on the current time; otherwise it
                // opens on the entered date's milliseconds.
                val birthday = view.currentBirthday()
                return@map Calendar.getInstance().apply { if (birthday != null) timeInMillis = birthday.time }
            }
            .flatMapSingle { view.pickBirthday(it) }
            .map { it.time }
            .subscribe { view.showBirthday(it) }
            .addTo(subscriptions)
    }

    private fun updateCurrency(currency: Currency) {
        // In RxJava 2, CompositeDisposable.remove also disposes, so the old form bindings stop
        // before new ones subscribe to the same view streams; without this, one save click would
        // fire once per wallet reload.
        subscriptions.remove(formSubscriptions)
        formSubscriptions = CompositeDisposable()
        subscriptions.add(formSubscriptions)
        loadBankNames(currency)
        // Runs straight away, so fields can appear before the BRL/PHP bank-name request has bound
        // the form.
        updateAccountFields(view.currentAccount(), currency)
    }

    private fun loadBankNames(currency: Currency) {
        when (currency) {
            // For these currencies the form is bound only when bank names load; after a Failure,
            // save and account-type clicks have no subscriber.
            Currency.BRL, Currency.PHP -> interactor.getBankNames()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    when (it) {
                        is Resource.Success -> {
                            view.showBankNames(it.value)
                            view.showBankNameField()
                            // Called on every Success emission from getBankNames.
                            bindForm(currency)
                        }
                        is Resource.Failure -> view.showError(it.error)
                    }
                }
                .subscribe()
                .addTo(formSubscriptions)

            else -> {
                // Currencies without a bank list bind the form at once.
                view.showBankNameField()
                bindForm(currency)
            }
        }
    }

    private fun bindForm(currency: Currency) {

        // Each click opens the chooser; flatMapSingle keeps the click stream alive across choices.
        view.accountTypeClicks()
            .flatMapSingle { view.chooseAccountType() }
            .subscribe { view.setAccountType(it) }
            .addTo(formSubscriptions)

        view.bankNameSelected()
            .doOnNext { view.clearFieldErrors() }
            .doOnNext { view.hideBankNameList() }
            .subscribe { view.fillBankName(it) }
            .addTo(formSubscriptions)

        // Errors from the previous attempt are cleared before each new save.
        view.saveClicks()
            .doOnNext { view.clearFieldErrors() }
            .doOnNext { view.clearAccountError() }
            .doOnNext { view.clearSaveError() }
            // An account already shown is updated under its id, otherwise a new one is created
            .flatMap {
                // The account shown is read at click time; for example, if it has id 7, the form's
                // entered data is sent with id 7, while with none shown the data goes to
                // createAccount unchanged. flatMap lets overlapping saves run side by side.
                view.currentAccount()
                    ?.let { account -> interactor.updateAccount(currency, it.copy(id = account.id)).observeOn(AndroidSchedulers.mainThread()) }
                    ?: interactor.createAccount(currency, it).observeOn(AndroidSchedulers.mainThread())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Loading shows the saving dialog; the other two outcomes hide it first.
                when (it) {
                    is Resource.Loading -> view.showLoadingDialog(R.string.loading_dialog_title_saving)

                    is Resource.Success -> {
                        view.hideLoadingDialog()
                        view.closeScreen()
                    }

                    is Resource.Failure -> {
                        view.hideLoadingDialog()
                        // Only BankAccountException carries per-field errors; any other failure
                        // shows as one save error.
                        when (val error = it.error) {
                            is BankAccountException ->
                                showBankAccountErrors(error)
                            else ->
                                view.showSaveError(error)
                        }
                    }
                }
            }
            .addTo(formSubscriptions)
    }

    /**
     * Filling an existing account happens before fields are shown, for every currency, including
     * ones that show no extra fields.
     */
    private fun updateAccountFields(account: BankAccount?, currency: Currency) {
        if (account != null) {
            view.fillAccount(account)
        }
        when (currency) {
            // BRL shows eight field groups; showNewAccountFields is added only when no account
            // exists yet.
            Currency.BRL -> {
                view.showBranchCodeField()
                view.showTaxIdField()
                view.showBankCodeField()
                view.showAccountNumberField()
                view.showHolderNameField()
                view.showAccountTypeField()
                view.showHomeAddressField()
                view.showZipCodeField()

                if (account == null) {
                    view.showNewAccountFields()
                }
                view.showDetailsForm()
            }
            // INR gets its own field set and no showDetailsForm call.
            Currency.INR -> {
                view.showIndianFields()
            }
            // PHP shows only the account-type field from the shared set.
            Currency.PHP -> {
                view.showAccountTypeField()
                if (account == null) {
                    view.showNewAccountFields()
                }
                view.showDetailsForm()
            }
            else -> {
            }
        }
    }

    private fun refresh() {
        // Progress is shown here because the repository's Loading state may not be emitted for a
        // refresh.
        view.showProgress()
        walletRepository.refresh()
    }

    private fun showBankAccountErrors(exception: BankAccountException) {
        // Each error is sent to the view method matching its type string; types not listed here
        // are ignored.
        exception.errors.forEach { error ->
            when (error.type) {
                "tax_id" -> {
                    view.showTaxIdError(error.message)
                }
                "branch_code" -> {
                    view.showBranchCodeError(error.message)
                }
                "account_number" -> {
                    view.showAccountNumberError(error.message)
                }
                "holder_name" -> {
                    view.showHolderNameError(error.message)
                }
                "account_type" -> {
                    view.showAccountTypeError(error.message)
                }
                "bank_code" -> {
                    view.showBankCodeError(error.message)
                }
                "home_address" -> {
                    view.showHomeAddressError(error.message)
                }
                "zip_code" -> {
                    view.showZipCodeError(error.message)
                }
                "ifsc_code" -> {
                    view.showIfscCodeError(error.message)
                }
                "swift_code" -> {
                    view.showSwiftCodeError(error.message)
                }
                "date_of_birth" -> {
                    view.showBirthdayError(error.message)
                }
                "home_city" -> {
                    view.showHomeCityError(error.message)
                }
            }
        }
        // Called after the loop in every case, even when the list is empty or no type matched.
        view.showValidationErrors()
    }

}
