/*
 * Drives the wallet screen. On attach it pairs the wallet and transaction-group load streams, and
 * once both report IDLE it either shows the first failure or renders balances and transactions;
 * otherwise it shows loading. View clicks are mapped to navigation calls, and retries re-run
 * refresh, which shows loading and asks both repositories to load again. Every subscription goes
 * into the inherited disposables. refresh and the render helpers use the attached view, so they
 * only work after attachView.
 */
package org.lorvalia.android.wallet

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.zipWith
import org.lorvalia.android.BasePresenter
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.TransactionGroupsRepository
import org.lorvalia.android.common.repository.WalletRepository
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.model.Wallet

class ActualWalletPresenter(private val walletRepository: WalletRepository,
                            private val transactionsRepository: TransactionGroupsRepository,
                            private val mainScheduler: Scheduler) :
        BasePresenter<ActualWalletPresenter.ActualWalletView>() {

    override fun attachView(view: ActualWalletView) {
        super.attachView(view)

        // zipWith pairs the n-th wallet emission with the n-th transactions emission, so a pair is
        // handled only once both streams have emitted that many times; view work then runs on
        // mainScheduler.
        disposables.addAll(
                walletRepository.observeLoaded()
                        .zipWith(transactionsRepository.observeLoaded())
                        .observeOn(mainScheduler)
                        .subscribe { (walletResult, transactionsResult) ->
                            if (walletResult.state == Repository.State.IDLE &&
                                    transactionsResult.state == Repository.State.IDLE) {
                                // Data is rendered only when both repositories are IDLE; any other
                                // combination, such as wallet IDLE with transactions still
                                // loading, shows the loading state instead.
                                applyResults(walletResult.data, transactionsResult.data)
                            } else {
                                view.showLoading()
                            }
                        },
                view.topUpClicks().subscribe { view.openTopUp() },
                view.withdrawClicks().subscribe { view.openWithdraw() },
                view.transactionClicks().subscribe { transaction ->
                    transaction.tripId?.let { tripId -> view.openTrip(tripId) }
                            ?: view.openTransactionDetails(transaction)
                }
                )

        // A retry reloads both repositories, and the new results arrive through the zipped stream
        // above.
        view.retries().subscribe { refresh() }.addTo(disposables)

        // The initial load starts only after all subscriptions are in place.
        refresh()
    }

    private fun refresh() {
        view.showLoading()
        walletRepository.load()
        transactionsRepository.load()
    }

    private fun applyResults(walletResult: Result<Wallet>?,
                             transactionsResult: Result<List<TransactionGroup>>?) {
        // The wallet failure is checked first, so if both fail only the wallet error is shown. If
        // neither is a Failure, both are cast to Success, and loading is hidden only on this path.
        when {
            walletResult is Result.Failure -> view.showError(walletResult.throwable)
            transactionsResult is Result.Failure -> view.showError(transactionsResult.throwable)
            else -> {
                showWallet((walletResult as Result.Success).data)
                showTransactions((transactionsResult as Result.Success).data)
                view.hideLoading()
            }
        }
    }

    private fun showWallet(wallet: Wallet) {
        view.showBalance(wallet.balance.formatted)
        view.showPromoBalance(wallet.promoBalance.formatted)
    }

    private fun showTransactions(list: List<TransactionGroup>) {
        // An empty list shows the empty state and skips showContent.
        if (list.isEmpty()) {
            view.showEmptyState()
        } else {
            view.displayTransactions(list)
            view.showContent()
        }
    }

    interface ActualWalletView : BasePresenter.View {
        fun showBalance(balance: String)
        fun showPromoBalance(promoBalance: String)
        fun topUpClicks(): Observable<Unit>
        fun withdrawClicks(): Observable<Unit>
        fun displayTransactions(transactions: List<TransactionGroup>)
        fun openTrip(tripId: String)
        fun openTransactionDetails(transaction: TransactionGroup)
        fun openTopUp()
        fun openWithdraw()
        fun transactionClicks(): Observable<TransactionGroup>
        fun retries(): Observable<Unit>
        fun showEmptyState()
        fun showError(error: Throwable)
        fun hideLoading()
        fun showLoading()
        fun showContent()
    }
}
