/*
 * One payment method with a net multiplier, optional minimum and maximum amounts, and an optional
 * linked account.
 */
package org.lorvalia.android.payment.model

data class PaymentMethod(val accountType: String,
                         val description: String,
                         val netMultiplier: Float,
                         val minAmount: Money?,
                         val maxAmount: Money?,
                         val account: Account?)
