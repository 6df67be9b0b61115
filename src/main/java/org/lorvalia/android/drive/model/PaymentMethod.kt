/*
 * The two payment choices, cash or wallet.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

enum class PaymentMethod : Serializable {
    CASH, WALLET
}
