/*
 * Keeps transaction groups from WalletService cached in a Repository and reloads them whenever the
 * StateRelay emits an AppState.Empty event, the same trigger WalletRepository uses.
 */
package org.lorvalia.android.common.repository

import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.wallet.model.TransactionGroup
import org.lorvalia.android.wallet.service.WalletService

class TransactionGroupsRepository(private val paymentInteractor: WalletService,
                                  eventManager: StateRelay) : Repository<List<TransactionGroup>>() {

    init {
        eventManager.observe()
                .ofType(AppState.Empty::class.java)
                .subscribe { load() }
    }

    override fun getData() = paymentInteractor.getTransactionGroups()
}
