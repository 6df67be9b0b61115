/*
 * Declares the injection entry point for the bank details screen activity.
 */
package org.lorvalia.android.wallet.withdraw.inject

import org.lorvalia.android.wallet.withdraw.BankDetailsScreenActivity

interface BankDetailsScreenInjector {
    fun inject(activity: BankDetailsScreenActivity)
}
