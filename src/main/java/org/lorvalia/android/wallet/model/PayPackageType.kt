/*
 * Tells whether a pay package is a deposit or a withdrawal.
 */
package org.lorvalia.android.wallet.model

enum class PayPackageType {
    DEPOSIT, WITHDRAW
}
