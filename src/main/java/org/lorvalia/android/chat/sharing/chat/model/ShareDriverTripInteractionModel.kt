/*
 * Carries a shared driver-trip interaction's type, user name and time, all nullable.
 */
package org.lorvalia.android.chat.sharing.chat.model

data class ShareDriverTripInteractionModel(
    val type: String?,
    val userName: String?,
    val time: String?
)
