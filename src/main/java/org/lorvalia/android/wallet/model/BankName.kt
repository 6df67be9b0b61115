/*
 * Serializable bank entry that pairs a name, a code and an id with a currency.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

data class BankName(
    val name: String,
    val code: String,
    val id: String,
    val currency: Currency
): Serializable
