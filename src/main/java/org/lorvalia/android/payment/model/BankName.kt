/*
 * Immutable, serializable bank entry pairing a name, code and id with its currency.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

data class BankName(
    val name: String,
    val code: String,
    val id: String,
    val currency: Currency
) : Serializable
