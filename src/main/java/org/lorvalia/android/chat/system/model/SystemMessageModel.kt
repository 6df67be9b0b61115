/*
 * Holds a system message's type and data strings, either of which may be null.
 */
package org.lorvalia.android.chat.system.model

data class SystemMessageModel(
        val type: String?,
        val data: String?
)
