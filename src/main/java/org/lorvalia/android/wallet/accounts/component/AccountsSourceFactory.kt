/*
 * Picks the AccountsSource for the ItemType fixed at construction and builds it around the
 * WalletService passed to each createSource call.
 */
package org.lorvalia.android.wallet.accounts.component

import org.lorvalia.android.wallet.accounts.ItemType
import org.lorvalia.android.wallet.accounts.source.AccountsSource
import org.lorvalia.android.wallet.accounts.source.PayInAccounts
import org.lorvalia.android.wallet.accounts.source.PayOutAccounts
import org.lorvalia.android.wallet.service.WalletService

class AccountsSourceFactory(private val itemType: ItemType) {

    fun createSource(paymentInteractor: WalletService): AccountsSource {
        // This when has no else branch, so adding an ItemType value stops compiling here until it
        // gets its own branch.
        return when (itemType) {
            ItemType.PAY_IN -> PayInAccounts(paymentInteractor)
            ItemType.PAY_OUT -> PayOutAccounts(paymentInteractor)
        }
    }
}
