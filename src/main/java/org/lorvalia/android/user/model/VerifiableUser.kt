package org.lorvalia.android.user.model

/**
 * TinyUser implements this.
 */
interface VerifiableUser {
    val firstName: String
    val lastName: String
    val verifications: List<PublicVerification>
}

/**
 * True when the user holds an approved verification of this type.
 */
fun VerifiableUser.hasVerification(type: UserVerificationType) =
    verifications.any { it.type == type && it.isVerified() }
