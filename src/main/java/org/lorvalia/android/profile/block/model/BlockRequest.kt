/*
 * Holds the user to block, an optional reason id and the reason text.
 */
package org.lorvalia.android.profile.block.model

data class BlockRequest(val userId: String, val reasonId: String?, val reasonText: String)
