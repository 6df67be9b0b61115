/*
 * Holds a currency amount as integer cents with a display symbol and renders it as text. The
 * formatted properties join a sign prefix to formattedAbsolute, which formats the absolute cents.
 * Formatting uses two decimals or whole units depending on currency. The arithmetic operators
 * return copies that keep this instance's currency and symbol.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import kotlin.math.abs

data class Money(
    val currency: Currency,
    val currencySymbol: String,
    val amountCents: Int
) : Serializable {

    /**
     * For -250 cents, USD and "$", this gives "-$2.50". A zero amount gets no sign, and
     * formattedSigned also prefixes "+" to positive amounts.
     */
    val formatted get() = signIfNegative(amountCents) + formattedAbsolute
    val formattedAbsolute get() = currencySymbol + format(abs(amountCents))
    val formattedSigned get() = sign(amountCents) + formattedAbsolute

    /**
     * Zero and negative amounts are returned unchanged, so calling this twice never flips the sign
     * back.
     */
    fun toNegative(): Money = when {
        amountCents > 0 -> copy(amountCents = -amountCents)
        else -> this
    }

    /**
     * This passes the signed cents, so a negative amount puts the minus after the symbol, e.g.
     * "$-2.50".
     */
    fun formatWithPrecision(precision: Int): String = currencySymbol + formatWithPrecision(amountCents, precision)

    // Two decimals for BRL, EUR and USD; whole units, rounded down, for the rest
    private fun format(cents: Int) =
        when (currency) {
            Currency.BRL, Currency.EUR, Currency.USD -> formatWithPrecision(cents, 2)
            else -> BigDecimal(cents).divide(BigDecimal(100)).setScale(0, RoundingMode.DOWN).toString()
        }

    private fun formatWithPrecision(cents: Int, digits: Int): String {
        // Dividing by 100 always ends exactly, and the result is then truncated toward zero: 1999
        // cents at one digit gives 19.9. DecimalFormat uses the default locale, so the separator
        // may be a comma.
        val decimal = BigDecimal(cents).divide(BigDecimal(100)).setScale(digits, RoundingMode.DOWN)
        return DecimalFormat.getInstance().apply {
            maximumFractionDigits = digits
            minimumFractionDigits = digits
            isGroupingUsed = false
        }.format(decimal)
    }

    /**
     * The other operand's currency and symbol are ignored. Int arithmetic wraps on overflow, div
     * truncates (101 / 2 gives 50 cents), and dividing by zero throws.
     */
    operator fun plus(other: Money) = copy(amountCents = amountCents + other.amountCents)
    operator fun minus(other: Money) = copy(amountCents = amountCents - other.amountCents)
    operator fun times(factor: Int) = copy(amountCents = amountCents * factor)
    operator fun div(divisor: Int) = copy(amountCents = amountCents / divisor)

    private fun sign(cents: Int): String {
        return when {
            cents < 0 -> "-"
            cents > 0 -> "+"
            else -> ""
        }
    }

    private fun signIfNegative(cents: Int): String {
        return if (cents < 0) "-" else ""
    }
}
