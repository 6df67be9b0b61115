/*
 * Serves pay-in accounts and payment methods by turning the WalletService pay-in calls into
 * Observables with toObservable, matching the stream types AccountsSource declares.
 */
package org.lorvalia.android.wallet.accounts.source

import io.reactivex.Observable
import org.lorvalia.android.common.Result
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.service.WalletService

class PayInAccounts(interactor: WalletService): AccountsSource(interactor) {

    override fun getAccounts(): Observable<Result<List<Account>>> = paymentInteractor.getPayInAccounts().toObservable()

    override fun getPaymentMethods(): Observable<Result<List<String>>> = paymentInteractor.getPayInMethods().toObservable()
}
