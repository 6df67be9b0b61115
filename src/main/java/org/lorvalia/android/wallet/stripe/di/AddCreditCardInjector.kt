package org.lorvalia.android.wallet.stripe.di

import org.lorvalia.android.wallet.stripe.AddCreditCardScreenActivity

/**
 * Injection entry point for AddCreditCardScreenActivity; an implementing component supplies its
 * dependencies.
 */
interface AddCreditCardInjector {
    fun inject(activity: AddCreditCardScreenActivity)
}
