/*
 * Lists the user actions that the withdraw screen sends to its presenter. The presenter compares
 * the plain Int amounts directly with cent values.
 */
package org.lorvalia.android.wallet.withdraw

import org.lorvalia.android.wallet.model.Account

sealed class WithdrawScreenAction {

    object Refresh : WithdrawScreenAction()

    data class AmountChanged(val newAmount: Int) : WithdrawScreenAction()

    data class WithdrawTypeSelected(val account: Account, val amount: Int) : WithdrawScreenAction()

    data class ProceedButtonClick(val amount: Int) : WithdrawScreenAction()

    object ManageAccountClick : WithdrawScreenAction()
}
