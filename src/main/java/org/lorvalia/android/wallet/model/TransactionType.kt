/*
 * Lists the kinds of wallet transaction and maps each kind to a color resource.
 */
package org.lorvalia.android.wallet.model

import org.lorvalia.android.R

enum class TransactionType { BONUS, CASH, RIDE_AS_DRIVER, RIDE_AS_PASSENGER, TOP_UP, WITHDRAWAL }

/**
 * The when covers all six values without an else: four map to R.color.success and two to
 * R.color.error.
 */
fun TransactionType.getColorResId(): Int = when (this) {
    TransactionType.BONUS,
    TransactionType.CASH,
    TransactionType.RIDE_AS_DRIVER,
    TransactionType.TOP_UP -> R.color.success
    TransactionType.RIDE_AS_PASSENGER,
    TransactionType.WITHDRAWAL -> R.color.error
}
