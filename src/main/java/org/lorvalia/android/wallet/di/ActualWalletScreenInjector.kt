/*
 * Lets a component inject the actual wallet screen activity.
 */
package org.lorvalia.android.wallet.di

import org.lorvalia.android.wallet.ActualWalletScreenActivity

interface ActualWalletScreenInjector {
    fun inject(activity: ActualWalletScreenActivity)
}
