/*
 * The states a transaction can be in, including still pending.
 */
package org.lorvalia.android.payment.model

enum class TransactionStatus {
    COMPLETED,
    FAILED,
    CANCELLED,
    PENDING
}
