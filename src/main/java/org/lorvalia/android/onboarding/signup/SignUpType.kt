/*
 * Lists two sign-up kinds as enum constants: VERIFICATION_EMAIL and FILL_FIELDS.
 */
package org.lorvalia.android.onboarding.signup

enum class SignUpType {
    VERIFICATION_EMAIL, FILL_FIELDS
}
