/*
 * Lists the states an invitation can take; Kotlin enums are already serializable.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

enum class InvitationStatus : Serializable {
    CANCELLED, DECLINED, REVOKED, CONFIRMED, OFFERED, REQUESTED, RECOMMENDED
}
