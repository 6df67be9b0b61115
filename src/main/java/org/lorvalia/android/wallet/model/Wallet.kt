/*
 * Models a wallet's currency, total balance and promo balance, and derives the part that can be
 * withdrawn.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

import org.lorvalia.android.common.extension.reportError

data class Wallet(val id: String,
                  val currency: Currency,
                  val balance: Money,
                  val promoBalance: Money) : Serializable

val Wallet.withdrawableMoney: Money
    get() {
        // Takes promoBalance away from balance with minus, so promo money is never counted as
        // withdrawable.
        var withdrawableMoney = balance.minus(promoBalance)
        // A negative result means promoBalance is larger than balance. The error is reported, and
        // copy sets amountCents to 0 while keeping the other Money fields.
        if (withdrawableMoney.amountCents < 0) {
            reportError("Promo balance is more than balance!!")
            withdrawableMoney = withdrawableMoney.copy(amountCents = 0)
        }

        return withdrawableMoney
    }
