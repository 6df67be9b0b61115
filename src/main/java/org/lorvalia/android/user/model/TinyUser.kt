/*
 * Compact serializable user implementing VerifiableUser; verifications default to empty, so
 * hasVerification then returns false.
 */
package org.lorvalia.android.user.model

import java.io.Serializable

data class TinyUser(
    val id: String,
    override val firstName: String,
    override val lastName: String,
    val avatarUrl: String,
    override val verifications: List<PublicVerification> = emptyList()
) : Serializable, VerifiableUser
