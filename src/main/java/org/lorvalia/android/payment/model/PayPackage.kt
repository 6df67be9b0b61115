/*
 * Serializable record of one priced package, marked as either a deposit or a withdrawal, and
 * optionally flagged as the default.
 */
package org.lorvalia.android.payment.model

import java.io.Serializable

data class PayPackage(val id: String,
                      val description: String,
                      val type: PayPackageType,
                      val money: Money,
                      val isDefault: Boolean) : Serializable
