/*
 * An Account backed by Stripe that keeps the card's last four digits and brand.
 */
package org.lorvalia.android.payment.model

data class StripeAccount(override val id: String,
                         val last4: String,
                         val brand: String,
                         override val name: String = NAME) : Account {
    companion object {
        /**
         * The default for name, so every instance reports this constant unless a different name is
         * passed.
         */
        const val NAME = "StripeAccount"
    }
}
