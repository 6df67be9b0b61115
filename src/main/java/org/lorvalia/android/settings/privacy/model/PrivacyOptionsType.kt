/*
 * Sealed set of privacy option kinds, each carrying a type string; the phone number kind is the
 * only one declared.
 */
package org.lorvalia.android.settings.privacy.model

sealed class PrivacyOptionsType(val type: String) {
    object PhonePrivacyType : PrivacyOptionsType("phone_number")
}
