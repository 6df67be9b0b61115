/*
 * Full verification record: adds an id, review status, rejection message and two user-action flags
 * to PublicVerification's fields.
 */
package org.lorvalia.android.user.model

import java.io.Serializable
import java.util.Date

data class Verification(
    val id: String,
    val type: UserVerificationType,
    val approvedAt: Date?,
    val text: String?,
    val rejectionMessage: String?,
    val status: PrivateVerificationStatus,
    val isUserRemovable: Boolean,
    val isUserVerifiable: Boolean
) : Serializable
