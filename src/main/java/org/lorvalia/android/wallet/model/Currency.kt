/*
 * Currencies the wallet models, plus a CURRENCY_UNKNOWN entry.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

enum class Currency: Serializable {
    EUR, INR, MYR, PHP, CURRENCY_UNKNOWN
}
