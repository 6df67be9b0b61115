/*
 * Holds a Stripe account's id, last4 and brand, and passes the stripeId to the Account base
 * constructor.
 */
package org.lorvalia.android.wallet.model

data class StripeAccount(val stripeId: String, val last4: String, val brand: String) :
    Account(stripeId) {
    companion object {
        const val NAME = "StripeAccount"
    }
}
