/*
 * Serializable base for wallet accounts; each subclass passes its own key as id.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

open class Account(val id: String) : Serializable
