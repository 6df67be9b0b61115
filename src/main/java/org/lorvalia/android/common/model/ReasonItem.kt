/*
 * Holds a reason entry's default text, id, key and type.
 */
package org.lorvalia.android.common.model

data class ReasonItem(
    val defaultText: String,
    val id: String,
    val key: String,
    val type: String
)
