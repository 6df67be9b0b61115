/*
 * The direction of a pay package: money going in or out.
 */
package org.lorvalia.android.payment.model

enum class PayPackageType {
    DEPOSIT,
    WITHDRAW
}
