/*
 * The kinds of transaction, plus an entry named UNKNOWN.
 */
package org.lorvalia.android.payment.model

enum class TransactionType {
    BONUS,
    CASH,
    RIDE_AS_DRIVER,
    RIDE_AS_PASSENGER,
    TOP_UP,
    WITHDRAWAL,
    PLATFORM_FEE,
    UNKNOWN
}
