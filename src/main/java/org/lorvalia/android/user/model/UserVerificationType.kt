/*
 * Verification kinds, used as the type of both verification records.
 */
package org.lorvalia.android.user.model

import java.io.Serializable

enum class UserVerificationType : Serializable {
    GOVERNMENT_ID,
    DRIVERS_LICENSE,
    COMPANY,
    COMPANY_EMAIL
}
