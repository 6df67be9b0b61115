/*
 * Drives a screen that lists linked payment accounts for pay-in or pay-out and lets the user add,
 * edit or remove them. attachView uses the view's item type to pick one LinkedAccountsInteractor,
 * starts a load, and then routes each action from the view's stream to a handler. Each handler
 * opens a view flow returned as a Maybe, and a success reloads the list. A load fetches linked
 * accounts, shows them, then fetches the available account type names and drops those already
 * linked. Every subscription goes into the shared disposables, and attachView must run before any
 * load, because it sets interactor.
 */
package org.lorvalia.android.payment.accounts

import a.a.a_2
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.rx.RxHelper
import org.lorvalia.android.payment.accounts.state.LinkedAccountsInteractor
import org.lorvalia.android.payment.accounts.state.PayInInteractor
import org.lorvalia.android.payment.accounts.state.PayOutInteractor
import org.lorvalia.android.payment.model.Account
import org.lorvalia.android.payment.model.BankAccount
import org.lorvalia.android.payment.model.PaytmAccount
import org.lorvalia.android.payment.model.StripeAccount

class ManageAccountsPresenter(
    private val eventTracker: EventTracker,
    private val payInInteractor: PayInInteractor,
    private val payOutInteractor: PayOutInteractor
) : BasePresenter<ManageAccountsPresenter.View>() {

    /**
     * This is set only in attachView. Any fetch or delete made before that throws
     * UninitializedPropertyAccessException, because the property is lateinit.
     */
    private lateinit var interactor: LinkedAccountsInteractor
    /**
     * Becomes true after a successful add, edit or removal and is never reset here. Despite its
     * name, it records any change, and it is passed to view.setLoading when the view finishes.
     */
    private var accountAdded = false
    private lateinit var itemType: ItemType

    override fun attachView(view: ManageAccountsPresenter.View) {
        super.attachView(view)
        itemType = view.itemType
        // The when has no else branch, so it compiles only if PAY_IN and PAY_OUT cover every
        // ItemType.
        interactor = when (itemType) {
            ItemType.PAY_IN -> payInInteractor
            ItemType.PAY_OUT -> payOutInteractor
        }
        // The first load starts before actions are subscribed, so the list is requested as soon as
        // the view attaches.
        loadLinkedAccounts()
        disposables += view.observeActions()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is AccountAction.AddAccountAction -> {
                            a_2.a("AddAccountAction id:${it.id}")
                            addAccount(it.id)
                        }
                        is AccountAction.RemoveAccountAction -> {
                            a_2.a("RemoveAccountAction id:${it.account.id}")
                            confirmDelete(it.account)
                        }
                        is AccountAction.EditBankAccountAction -> {
                            a_2.a("EditBankAccountAction id:${it.account.id}")
                            editBankAccount(it.account)
                        }
                        is AccountAction.FinishActivityAction -> {
                            a_2.a("FinishActivity")
                            // Only hands over the flag; the presenter does not close the screen
                            // itself.
                            view.setLoading(accountAdded)
                        }
                        is AccountAction.RefreshAction -> {
                            a_2.a("Refresh")
                            loadLinkedAccounts()
                        }
                    }
                }
    }

    private fun confirmDelete(account: Account) {
        // Deletion starts only if the confirmation Maybe emits. If it completes empty or errors,
        // nothing is removed and no tracking happens.
        disposables += view.observeConfirmDelete(account)
                .subscribe { deleteAccount(account.id, account.name) }
    }

    private fun loadLinkedAccounts() {
        // Paired with hideLoading in handleAvailableAccounts. That call is reached only when both
        // fetches succeed; a failure at either step shows a load error instead.
        view.showLoading()
        disposables += interactor.fetchLinkedAccounts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleLinkedAccounts(it) }
    }

    private fun addAccount(accountType: String) {
        // The same string is both the tracking label and the key matched below. An unmatched
        // string records a start and then does nothing more.
        eventTracker.manageAccounts().trackStarted("Add", accountType, itemType)
        when (accountType) {
            "StripeAccount" -> {
                disposables += view.observeAddCreditCard()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { eventTracker.manageAccounts().trackCompleted("Add", accountType, itemType) }
                        .subscribe {
                            accountAdded = true
                            loadLinkedAccounts()
                        }
            }
            "InrBankAccount",
            "RegularBankAccount",
            "BrlBankAccount",
            "PhpBankAccount",
            "MyrBankAccount" -> {
                disposables += view.observeBankAccountScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { eventTracker.manageAccounts().trackCompleted("Add", accountType, itemType) }
                        .subscribe {
                            accountAdded = true
                            loadLinkedAccounts()
                        }
            }
            "PaytmAccount" -> {
                disposables += view.observePaytmScreen()
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSuccess { eventTracker.manageAccounts().trackCompleted("Add", accountType, itemType) }
                        .subscribe {
                            accountAdded = true
                            loadLinkedAccounts()
                        }
            }
        }
    }

    private fun deleteAccount(accountId: String, accountName: String) {
        // Removal is tracked by account name, while the interactor call uses the id.
        eventTracker.manageAccounts().trackStarted("Remove", accountName, itemType)
        view.showProgress()
        // The delete stream is moved to the main thread before RxHelper.toResult wraps it. The
        // trailing lambda records completion, and the subscriber matches the emitted value as a
        // Result.
        disposables += RxHelper.toResult(interactor.deleteAccount(accountId)
                .observeOn(AndroidSchedulers.mainThread())) { eventTracker.manageAccounts().trackCompleted("Remove", accountName, itemType) }
                .subscribe {
                    when (it) {
                        is Result.Success -> {
                            // A removal also counts as a change, so finishing after deleting one
                            // account passes true to setLoading.
                            accountAdded = true
                            view.showAccountRemoved()
                            loadLinkedAccounts()
                        }
                        is Result.Failure -> view.showLoadError(it.error)
                    }
                }
    }

    private fun editBankAccount(account: BankAccount) {
        eventTracker.manageAccounts().trackStarted("Edit", account.name, itemType)
        // Passing the existing account opens the bank screen for editing. With no observeOn here,
        // the reload runs on whatever thread the Maybe emits on.
        disposables += view.observeBankAccountScreen(account)
                .doOnSuccess { eventTracker.manageAccounts().trackCompleted("Edit", account.name, itemType) }
                .subscribe {
                    accountAdded = true
                    loadLinkedAccounts()
                }
    }

    private fun fetchAvailableAccounts(accounts: List<Account>) {
        disposables += interactor.fetchAvailableAccounts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The linked list fetched earlier travels along so that already linked types
                    // can be filtered out.
                    handleAvailableAccounts(it, accounts)
                }
    }

    private fun handleLinkedAccounts(it: Result<List<Account>>) {
        when (it) {
            is Result.Success -> {
                val accounts = it.value
                view.showAccounts(accounts)
                // Available types are requested only after linked accounts arrive, so a first
                // failure ends the chain.
                fetchAvailableAccounts(accounts)
            }
            is Result.Failure -> view.showLoadError(it.error)
        }
    }

    private fun handleAvailableAccounts(result: Result<List<String>>, accounts: List<Account>) {
        when (result) {
            is Result.Success -> {
                // Copied into a mutable list because entries are removed below. remove drops only
                // the first matching occurrence.
                val items = result.value.toMutableList()
                // Account types that are already linked are not offered again
                accounts.forEach {
                    when (it) {
                        is StripeAccount -> items.remove("StripeAccount")
                        is PaytmAccount -> items.remove("PaytmAccount")
                        is BankAccount -> {
                            // Any linked BankAccount removes all five bank type names. For
                            // example, available ["StripeAccount", "InrBankAccount",
                            // "PaytmAccount"] with one linked BankAccount leaves ["StripeAccount",
                            // "PaytmAccount"].
                            items.remove("InrBankAccount")
                            items.remove("BrlBankAccount")
                            items.remove("MyrBankAccount")
                            items.remove("PhpBankAccount")
                            items.remove("RegularBankAccount")
                        }
                    }
                }
                view.showAvailableAccountTypes(items)
                view.hideLoading()
            }
            is Result.Failure -> view.showLoadError(result.error)
        }
    }

    /**
     * Each observe method that returns a Maybe stands for a screen flow. The presenter acts only
     * when that flow emits.
     */
    interface View : BasePresenter.BaseView {
        fun showAccounts(accounts: List<Account>)
        fun showAvailableAccountTypes(accounts: List<String>)
        fun observeActions(): Observable<AccountAction>
        fun showLoadError(error: Throwable)

        fun observeConfirmDelete(account: Account): Maybe<Unit>
        fun observeAddCreditCard(): Maybe<StripeAccount>
        /**
         * The default null is used when adding; a non-null account is passed when editing.
         */
        fun observeBankAccountScreen(account: BankAccount? = null): Maybe<Unit>
        fun observePaytmScreen(): Maybe<Unit>
        fun showProgress()
        fun showAccountRemoved()
        fun showLoading()
        fun hideLoading()
        fun showError(error: Throwable)
        fun setLoading(show: Boolean)

        /**
         * Read once in attachView to choose the interactor and to label every tracking event.
         */
        val itemType: ItemType
    }
}
