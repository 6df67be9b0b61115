/*
 * Declares one inject call taking a PromoCodeScreenActivity, for a component to implement.
 */
package org.lorvalia.android.wallet.promoCode.di

import org.lorvalia.android.wallet.promoCode.PromoCodeScreenActivity

interface PromoCodeScreenInjector {
    fun inject(activity: PromoCodeScreenActivity)
}
