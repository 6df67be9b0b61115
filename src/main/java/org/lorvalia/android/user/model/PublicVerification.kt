/*
 * Serializable public view of one verification; null approvedAt means unapproved.
 */
package org.lorvalia.android.user.model

import java.io.Serializable
import java.util.Date

data class PublicVerification(
    val type: UserVerificationType,
    val approvedAt: Date?,
    val text: String?
) : Serializable
