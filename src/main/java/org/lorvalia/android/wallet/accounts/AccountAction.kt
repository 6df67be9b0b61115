/*
 * Defines the actions a payment method row can emit: add by type name, remove by id, edit a bank
 * account, plus reset and close signals.
 */
package org.lorvalia.android.wallet.accounts

import org.lorvalia.android.wallet.model.BankAccount

sealed class AccountAction {

    data class AddAccountAction(val name: String) : AccountAction()

    data class RemoveAccountAction(val id: String) : AccountAction()

    data class EditBankAccountAction(val bankAccount: BankAccount) : AccountAction()

    object ResetAction : AccountAction()

    object CloseAction : AccountAction()

}
