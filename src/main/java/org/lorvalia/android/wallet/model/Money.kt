/*
 * Stores an amount in whole cents together with its currency and symbol, formats it as whole
 * units, and adds or subtracts amounts as plain Int cents.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

data class Money(val currency: Currency,
                 val currencySymbol: String,
                 val amountCents: Int): Serializable {

    private fun sign(i: Int) = if (i < 0) "-" else "+"

    val formatted: String
        get() = "$currencySymbol ${format(amountCents)}"

    val formattedSigned: String
        get() = "${sign(amountCents)}$currencySymbol ${format(Math.abs(amountCents))}"

    /**
     * Dividing by 100 is exact, and the scale-0 DOWN rounding then truncates toward zero, so 12345
     * gives "123" and -150 gives "-1".
     */
    private fun format(i: Int): String {
        return BigDecimal(i).divide(BigDecimal(100)).setScale(0, RoundingMode.DOWN).toString()
    }

    /**
     * The result keeps this operand's currency and symbol.
     */
    operator fun plus(other: Money): Money {
        return this.copy(amountCents = other.amountCents + this.amountCents)
    }

    operator fun minus(other: Money): Money {
        return this.copy(amountCents = this.amountCents - other.amountCents)
    }
}
