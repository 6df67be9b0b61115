package org.lorvalia.android.common.ui.dialog.dismiss.model

/**
 * Pairs a reason id, which may be null, with a flag for also blocking the user.
 */
data class DismissMatchRequest(
        val reasonId: String?,
        val blockUser: Boolean)
