/*
 * Names the four review states a Verification can hold.
 */
package org.lorvalia.android.user.model

import java.io.Serializable

enum class PrivateVerificationStatus : Serializable {
    NOT_VERIFIED, APPROVED, PENDING, REJECTED
}
