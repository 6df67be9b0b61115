package org.lorvalia.android.wallet.stripe.di

import android.content.Context
import com.stripe.android.LocalTokenService
import com.stripe.android.Stripe

/**
 * The stripe module behind StripeFactory: a Stripe client whose card tokens come from the card
 * processor's token service (here the stand-in LocalTokenService, see README).
 */
class StripeProvider(private val context: Context) {
    fun createStripe(): Stripe = LocalTokenService.connect(Stripe(context, LocalTokenService.PUBLISHABLE_KEY))
}
