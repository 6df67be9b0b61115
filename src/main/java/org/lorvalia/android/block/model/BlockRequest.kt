/*
 * Carries a block request for a user: an optional reason id plus reason text.
 */
package org.lorvalia.android.block.model

data class BlockRequest(
    val userId: String,
    val reasonId: String?,
    val reasonText: String
)
