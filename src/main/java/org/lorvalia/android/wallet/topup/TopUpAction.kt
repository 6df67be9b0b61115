/*
 * The user interactions the top-up screen sends to its presenter, one subtype for each. Refresh
 * and ManageAccountsClicked carry no data, so they are singleton objects.
 */
package org.lorvalia.android.wallet.topup

import org.lorvalia.android.wallet.model.Account
import org.lorvalia.android.wallet.model.PaytmAccount

sealed class TopUpAction {
    data class TopUpClicked(val selectedAmount: Int) : TopUpAction()
    data class PaymentMethodClicked(val account: Account) : TopUpAction()
    data class PaytmPopUpDialogPositiveSelected(val account: PaytmAccount, val amountCents: Int) : TopUpAction()
    object Refresh : TopUpAction()
    object ManageAccountsClicked : TopUpAction()
}
