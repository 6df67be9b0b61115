/*
 * Keeps the wallet from WalletService cached in a Repository and refetches it each time the
 * StateRelay emits an AppState.Empty event.
 */
package org.lorvalia.android.common.repository

import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.wallet.model.Wallet
import org.lorvalia.android.wallet.service.WalletService

class WalletRepository(private val interactor: WalletService,
                  eventManager: StateRelay) : Repository<Wallet>() {

    init {
        eventManager.observe()
                .ofType(AppState.Empty::class.java)
                .subscribe { load() }
    }

    override fun getData() = interactor.getWallet()
}
