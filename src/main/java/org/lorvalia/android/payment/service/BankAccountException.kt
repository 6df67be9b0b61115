/*
 * Carries a list of field errors, each with a type and a message.
 */
package org.lorvalia.android.payment.service

class BankAccountException(val errors: List<FieldError>) : Throwable() {

    data class FieldError(val type: String, val message: String)
}
