/*
 * Coordinates the manage-accounts screen: on attach it starts loading linked accounts and
 * subscribes to the view's action stream on the main scheduler. Each load runs two steps: fetch
 * and show linked accounts, then fetch the offered payment method names and show those not already
 * covered by a linked account. Add, edit and delete mark refreshRequired and reload, so a later
 * ResetAction finishes the screen with success. All subscriptions are added to disposables from
 * BasePresenter.
 */
package org.lorvalia.android.wallet.accounts

import timber.log.Timber
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.wallet.accounts.source.AccountsSource
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.BankAccount
import org.lorvalia.android.wallet.model.PaytmAccount
import org.lorvalia.android.wallet.model.StripeAccount

class ManageAccountsPresenter(
    private val mainScheduler: Scheduler,
    private val interactor: AccountsSource
) : BasePresenter<ManageAccountsPresenter.ManageAccountsView>() {

    /**
     * Stays false until some account change finishes; ResetAction passes it to finishScreen, so
     * the caller gets RESULT_OK only when something changed.
     */
    private var refreshRequired = false

    override fun attachView(view: ManageAccountsView) {
        super.attachView(view)
        loadLinkedAccounts()
        view.actions()
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is AccountAction.AddAccountAction -> {
                        Timber.d("AddAccountAction id:${it.name}")
                        openAccountScreen(it.name)
                    }
                    is AccountAction.RemoveAccountAction -> {
                        Timber.d("RemoveAccountAction id:${it.id}")
                        deleteAccount(it.id)
                    }
                    is AccountAction.EditBankAccountAction -> {
                        Timber.d("EditBankAccountAction id:${it.bankAccount.id}")
                        openBankAccount(it.bankAccount)
                    }
                    is AccountAction.ResetAction -> {
                        Timber.d("FinishActivity")
                        // Closing is routed here from both Up and Back.
                        view.finishScreen(success = refreshRequired)
                    }

                    is AccountAction.CloseAction -> {
                        Timber.d("Refresh")
                        // CloseAction comes from the loading view's retry and reloads the list
                        // rather than closing the screen.
                        loadLinkedAccounts()
                    }
                }
            }.addTo(disposables)
    }

    /**
     * Loading stays visible until handleAvailableAccounts succeeds; a failure in either step
     * replaces it with an error.
     */
    private fun loadLinkedAccounts() {
        view.showLoading()
        interactor
            .getAccounts()
            .observeOn(mainScheduler)
            .subscribe { result ->
                handleAccountsResult(result)
            }.addTo(disposables)
    }

    /**
     * The four bank names all open the bank screen with no account, meaning a new one; names not
     * listed here are ignored.
     */
    private fun openAccountScreen(name: String) {
        when (name) {
            "InrBankAccount",
            "RegularBankAccount",
            "PhpBankAccount",
            "MyrBankAccount" ->
                view.observeBankAccountScreen()
                    .observeOn(mainScheduler)
                    .subscribe { result ->
                        refreshRequired = true
                        // The bank and Paytm screens emit only on RESULT_OK, so cancelling them
                        // neither marks a change nor reloads.
                        loadLinkedAccounts()
                    }.addTo(disposables)

            "StripeAccount" ->
                view.observeAddCreditCardScreen()
                    .observeOn(mainScheduler)
                    .subscribe { result ->
                        refreshRequired = true
                        loadLinkedAccounts()
                    }.addTo(disposables)
            "PaytmAccount" ->
                view.observePaytmScreen()
                    .observeOn(mainScheduler)
                    .subscribe { result ->
                        refreshRequired = true
                        loadLinkedAccounts()
                    }.addTo(disposables)
        }
    }

    /**
     * Shows loading at once; the reload started after the deletion hides it again.
     */
    private fun deleteAccount(id: String) {
        view.showLoading()

        interactor
            .deleteAccount(id)
            .toObservable()
            .observeOn(mainScheduler)
            .subscribe { result ->
                refreshRequired = true
                loadLinkedAccounts()
            }
            .addTo(disposables)
    }

    private fun openBankAccount(existingAccount: BankAccount) {
        // Passing the existing account opens the bank screen for editing rather than creation.
        view.observeBankAccountScreen(existingAccount)
            .subscribe { result ->
                refreshRequired = true
                loadLinkedAccounts()
            }.addTo(disposables)
    }

    /**
     * Takes the linked accounts so the offered names can be filtered against them.
     */
    private fun loadAvailableAccounts(accounts: List<Account>) {
        interactor
            .getPaymentMethods()
            .observeOn(mainScheduler)
            .subscribe { result -> handleAvailableAccounts(result, accounts) }
            .addTo(disposables)
    }

    private fun handleAccountsResult(result: Result<List<Account>>) {
        when (result) {
            is Result.Success -> {
                val accounts = result.data

                view.showAccounts(accounts)
                // The second step starts only after a successful first step.
                loadAvailableAccounts(accounts)
            }
            is Result.Failure -> view.showError(result.throwable)
        }
    }

    private fun handleAvailableAccounts(result: Result<List<String>>, currentAccounts: List<Account>) {
        when (result) {
            is Result.Success -> {
                // Copied into a mutable list so removals do not touch the list from the source.
                val availableAccounts = result.data.toMutableList()
                // Example: offered names RegularBankAccount, StripeAccount and PaytmAccount with
                // one linked BankAccount leave StripeAccount and PaytmAccount, since any bank
                // account removes all four bank names; removing a missing name changes nothing.
                currentAccounts.forEach { account ->
                    when (account) {
                        is StripeAccount -> availableAccounts.remove("StripeAccount")
                        is PaytmAccount -> availableAccounts.remove("PaytmAccount")
                        is BankAccount -> {
                            availableAccounts.remove("InrBankAccount")
                            availableAccounts.remove("MyrBankAccount")
                            availableAccounts.remove("PhpBankAccount")
                            availableAccounts.remove("RegularBankAccount")
                        }
                    }
                }
                view.showAvailableAccounts(availableAccounts)
                view.hideLoading()
            }
            is Result.Failure -> view.showError(result.throwable)
        }
    }

    /**
     * Contract the activity implements.
     */
    interface ManageAccountsView : BasePresenter.View {
        fun actions(): Observable<AccountAction>

        fun observeAddCreditCardScreen(): Maybe<StripeAccount>

        fun observePaytmScreen(): Maybe<Unit>

        /**
         * A null account means a new bank account will be created.
         */
        fun observeBankAccountScreen(account: BankAccount? = null): Maybe<Unit>

        fun showAccounts(accounts: List<Account>)

        fun showAvailableAccounts(accounts: List<String>)

        fun showError(error: Throwable)
        fun showLoading()
        fun hideLoading()

        fun finishScreen(success: Boolean)
    }
}
