/*
 * Holds one bank account's details as an immutable, serializable Account. Id, account number, bank
 * name, holder name, currency and name are required. Routing codes, address, tax id, birth date
 * and account type default to null, so callers pass only the fields an account uses.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable
import java.util.Date

data class BankAccount(
    override val id: String,
    val accountNumber: String,
    val accountType: AccountType? = null,
    val branchCode: String? = null,
    val taxId: String? = null,
    val bankCode: String? = null,
    val bankName: String,
    val holderName: String,
    val ifscCode: String? = null,
    val swiftCode: String? = null,
    val zipCode: String? = null,
    val iBan: String? = null,
    val cityName: String? = null,
    val addressLine: String? = null,
    val dateOfBirth: Date? = null,
    val currency: Currency,
    override val name: String
) : Account {

    /**
     * The account's type must itself be Serializable because the enclosing account is serialized
     * with it; the object subtypes are singletons, so compare them by identity or type.
     */
    sealed class AccountType : Serializable {
        object Saving : AccountType()
        object Checking : AccountType()
    }

    /**
     * Compile-time string constants, reachable without an instance.
     */
    companion object {
        const val BRZ = "BrlBankAccount"
        const val PHP = "PhpBankAccount"
        const val INR = "InrBankAccount"
        const val MYR = "MyrBankAccount"
        const val REGULAR = "RegularBankAccount"
    }
}
