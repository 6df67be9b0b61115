/*
 * Holds a wallet's balances and works out the withdrawable part: the balance minus promotional
 * money, clamped so it never goes below zero.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

data class Wallet(val id: String,
                  val currency: Currency,
                  val balance: Money,
                  val promoBalance: Money,
                  val underReview: Boolean) : Serializable

val Wallet.withdrawableMoney: Money
    get() {
        val withdrawableMoney = balance.minus(promoBalance)
        val isNegative = withdrawableMoney.amountCents < 0
        return when {
            // With a balance of 500 cents and a promo balance of 800, the difference is -300, so
            // zero is returned.
            isNegative -> withdrawableMoney.copy(amountCents = 0)
            else -> withdrawableMoney
        }
    }
