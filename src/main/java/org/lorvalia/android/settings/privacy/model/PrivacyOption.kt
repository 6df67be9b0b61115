/*
 * Serializable data holder for one privacy setting, with its default on/off value.
 */
package org.lorvalia.android.settings.privacy.model

import java.io.Serializable

data class PrivacyOption(
        val id: String,
        val key: String,
        val text: String,
        val default: Boolean,
        val type: String
): Serializable
