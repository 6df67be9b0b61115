/*
 * Fixed set of currencies for payment models, with CURRENCY_UNKNOWN as its own constant.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

enum class Currency : Serializable {
    EUR, INR, PHP, BRL, USD, MXN, ARS, CURRENCY_UNKNOWN
}
