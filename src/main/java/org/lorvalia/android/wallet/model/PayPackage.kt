/*
 * Serializable package with an active flag, a description, a deposit or withdraw type, and an
 * amount.
 */
package org.lorvalia.android.wallet.model

import java.io.Serializable

data class PayPackage(val active: Boolean,
                      val id: String,
                      val description: String,
                      val type: PayPackageType,
                      val money: Money) : Serializable
