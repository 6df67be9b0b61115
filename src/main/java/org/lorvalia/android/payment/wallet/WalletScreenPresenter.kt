/*
 * Drives the wallet screen. On attach it tracks a screen event and refreshes both repositories
 * whenever a balance-changed event arrives. It also renders combined wallet, transaction and user
 * state on the main thread and wires the view's click and action streams to navigation or
 * repository calls. Every subscription is added to disposables(). loadWallet runs last, after all
 * subscriptions exist, so the first refresh results have a listener.
 */
package org.lorvalia.android.payment.wallet

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.analytics.EventTracker
import org.lorvalia.android.common.repository.LoadState
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.events.Event
import org.lorvalia.android.common.repository.events.EventManager
import org.lorvalia.android.drive.model.TripStatus
import org.lorvalia.android.paging.PaginationState
import org.lorvalia.android.paging.UpdateType
import org.lorvalia.android.payment.repository.TransactionsRepository
import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.payment.model.TransactionGroup
import org.lorvalia.android.payment.model.Wallet
import org.lorvalia.android.user.model.isWalletUnblockEnabled
import org.lorvalia.android.user.model.userCountry
import org.lorvalia.android.user.service.UserService

class WalletScreenPresenter(private val walletRepository: Repository<Wallet>,
                            private val transactionsRepository: TransactionsRepository,
                            private val userService: UserService,
                            private val eventTracker: EventTracker,
                            private val eventManager: EventManager) : BasePresenter<WalletScreenPresenter.View2>() {

    override fun onAttach(view: View2) {
        super.onAttach(view)

        eventTracker.walletScreen().track()

        // A balance change refreshes both the wallet and the transaction list.
        disposables() += eventManager.observe()
                .ofType(Event.BalanceChanged::class.java)
                .subscribe {
                    walletRepository.refresh()
                    transactionsRepository.refresh()
                }

        // combineLatest emits only once each source has emitted, and take(1) keeps only the first
        // user. Later wallet or transaction updates are paired with that first user, and the view
        // is called on the main thread.
        disposables() += Observables.combineLatest(walletRepository.observe(),
                                  transactionsRepository.observe(),
                                  userService.user().take(1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    val (walletResource, transactions, user) = it
                    val wallet = walletResource.data
                    val loadState = walletResource.loadState

                    // Loading and Error return from the lambda, so that emission never reaches the
                    // transaction rendering below. Idle falls through even when the wallet data is
                    // null.
                    when (loadState) {
                        is LoadState.Loading -> {
                            view.showLoading()
                            return@subscribe
                        }
                        is LoadState.Error -> {
                            view.showError(loadState.error)
                            return@subscribe
                        }
                        is LoadState.Idle -> {
                            if (wallet != null) {
                                view.showBalance(wallet.balance)
                                view.showPromoBalance(wallet.promoBalance)

                                if (wallet.underReview) {
                                    view.showUnderReview()
                                    // A wallet under review offers an unblock option only when the
                                    // user's country allows it; otherwise it is shown as blocked.
                                    if (isWalletUnblockEnabled(user.userCountry)) {
                                        view.showUnblockWallet()
                                    } else {
                                        view.showBlockedWallet()
                                    }
                                } else {
                                    view.hideUnderReview()
                                    view.showWalletActions()
                                }
                            }
                        }
                    }
                    // With no items, the paging state picks the screen: LOADING shows the spinner,
                    // ERROR shows its error, and IDLE or COMPLETE shows the empty state. Any other
                    // state changes nothing.
                    if (transactions.items.isEmpty()) {
                        val pagingState = transactions.state
                        when {
                            pagingState == PaginationState.LOADING -> view.showLoading()
                            pagingState is PaginationState.ERROR -> view.showError((transactions.state as PaginationState.ERROR).error)
                            pagingState == PaginationState.IDLE || pagingState == PaginationState.COMPLETE -> view.showEmptyState()
                        }
                    } else {
                        // Tells the view whether this page update is of type NEW, as opposed to
                        // another update type.
                        val isNew = transactions.updateType == UpdateType.NEW
                        view.showTransactions(transactions.items, transactions.state, isNew)
                        // Loading is hidden only here, once there are items to show.
                        view.hideLoading()
                    }
                }

        disposables() += view.actions().subscribe { action ->
            when {
                // Refresh reloads only the transaction list, not the wallet.
                action == WalletAction.Refresh -> {
                    transactionsRepository.reload()
                }
                action is WalletAction.TripSelected -> {
                    val tripStatus = action.transaction.tripStatus
                    val tripId = action.transaction.tripId
                    // Trip navigation needs both an id and a status: STARTED opens the in-progress
                    // screen and any other status opens trip details. If either value is missing,
                    // the receipt is opened instead.
                    if (tripId != null && tripStatus != null) {
                        when (tripStatus) {
                            TripStatus.STARTED -> view.launchTripInProgress(tripId)
                            else -> view.launchTripDetails(tripId)
                        }
                    } else {
                        view.launchReceipt(action.transaction)
                    }
                }
                // Retry applies only to transaction paging; the retries stream below reloads both
                // the wallet and the transactions.
                action == WalletAction.Retry -> {
                    transactionsRepository.retry()
                }
            }
        }
        disposables() += view.topUpClick()
                .subscribe { view.launchTopUpScreen() }
        disposables() += view.withdrawClick()
                .subscribe { view.launchWithdrawScreen() }
        disposables() += view.retries()
                .subscribe { loadWallet() }
        loadWallet()
    }

    private fun loadWallet() {
        // The spinner shows first and stays until the combined stream renders an Idle wallet with
        // items, or an error.
        view.showLoading()
        walletRepository.refresh()
        transactionsRepository.refresh()
    }

    interface View2 : BasePresenter.BaseView {
        fun showUnderReview()
        fun hideUnderReview()
        fun showWalletActions()
        fun showUnblockWallet()
        fun showBlockedWallet()

        fun showBalance(balance: Money)
        fun showPromoBalance(balance: Money)
        fun showEmptyState()
        fun showTransactions(transactions: List<TransactionGroup>, state: PaginationState, isNew: Boolean)
        fun showLoading()
        fun showError(error: Throwable)
        fun hideLoading()
        fun launchReceipt(transaction: TransactionGroup)
        fun launchWithdrawScreen()
        fun launchTopUpScreen()
        fun actions(): Observable<WalletAction>
        fun launchTripInProgress(tripId: String)
        fun launchTripDetails(tripId: String)
        fun retries(): Observable<Unit>
        fun topUpClick(): Observable<Unit>
        fun withdrawClick(): Observable<Unit>
    }

}
