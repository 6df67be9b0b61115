/*
 * Subclasses supply the account and payment-method streams from the shared WalletService. Deletion
 * is the same for every subclass and forwards straight to the service, returning its Single
 * unchanged.
 */
package org.lorvalia.android.wallet.accounts.source

import io.reactivex.Observable
import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.service.WalletService

abstract class AccountsSource(protected val paymentInteractor: WalletService) {

    abstract fun getAccounts(): Observable<Result<List<Account>>>
    abstract fun getPaymentMethods(): Observable<Result<List<String>>>

    fun deleteAccount(accountId: String): Single<Result<String>> {
        return paymentInteractor.deleteAccount(accountId)
    }
}
