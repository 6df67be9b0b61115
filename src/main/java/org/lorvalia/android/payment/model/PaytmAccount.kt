/*
 * An Account backed by a Paytm phone number, with an optional balance.
 */
package org.lorvalia.android.payment.model

data class PaytmAccount(override val id: String,
                        val phoneNumber: String,
                        val balance: Money?,
                        override val name: String = NAME) : Account {
    companion object {
        /**
         * The default for name, so every instance reports this constant unless a different name is
         * passed.
         */
        const val NAME = "PaytmAccount"
    }
}
