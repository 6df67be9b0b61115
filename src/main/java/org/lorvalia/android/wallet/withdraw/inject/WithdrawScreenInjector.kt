/*
 * Declares the injection entry point for the withdraw screen activity.
 */
package org.lorvalia.android.wallet.withdraw.inject

import org.lorvalia.android.wallet.withdraw.WithdrawScreenActivity

interface WithdrawScreenInjector {
    fun inject(activity: WithdrawScreenActivity)
}
