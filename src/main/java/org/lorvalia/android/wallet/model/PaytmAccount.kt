/*
 * Account keyed by paytmId, with a phone number and an optional Money balance.
 */
package org.lorvalia.android.wallet.model

data class PaytmAccount(
    val paytmId: String,
    val phoneNumber: String,
    val balance: Money?
): Account(paytmId) {

    companion object {
        const val NAME = "PaytmAccount"
    }
}
