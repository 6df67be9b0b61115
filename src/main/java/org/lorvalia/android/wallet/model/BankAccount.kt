/*
 * Bank account whose bankId becomes the inherited Account id, so both always hold the same value.
 */
package org.lorvalia.android.wallet.model

data class BankAccount(
    val bankId: String,
    val accountNumber: String,
    val bankCode: String?,
    val bankName: String,
    val holderName: String,
    val ifscCode: String?,
    val swiftCode: String?,
    val zipCode: String?,
    val iBan: String?,
    val cityName: String?,
    val addressLine: String?,
    val currency: Currency
): Account(bankId) {

    /**
     * String tags for bank account kinds, one per currency plus a regular kind; the fields here
     * never refer to them.
     */
    companion object {
        const val INR = "InrBankAccount"
        const val MYR = "MyrBankAccount"
        const val PHP = "PhpBankAccount"
        const val REGULAR = "RegularBankAccount"
    }
}
