/*
 * Serializable contract for payment accounts, exposing an id and a display name.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

interface Account : Serializable {
    val id: String
    val name: String
}
