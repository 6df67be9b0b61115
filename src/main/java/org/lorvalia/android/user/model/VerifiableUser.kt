package org.lorvalia.android.user.model

/**
 * TinyUser implements this.
 */
interface VerifiableUser {
    val firstName: String
    val lastName: String
    val verifications: List<PublicVerification>
}
