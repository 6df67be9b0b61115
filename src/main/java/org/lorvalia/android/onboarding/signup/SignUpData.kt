package org.lorvalia.android.onboarding.signup

import org.lorvalia.android.user.model.UserGender

/**
 * A snapshot of the sign-up or profile form: the three checked fields, the gender, and the three
 * optional profile texts (empty when not asked for).
 */
data class SignUpData(
        val email: String,
        val firstName: String,
        val lastName: String,
        val gender: UserGender,
        val jobTitle: String,
        val companyName: String,
        val aboutMe: String
)
