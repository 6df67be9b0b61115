/*
 * Checks sign-up fields and reports each field's result to the view; a blank field is skipped with
 * no message. The result is true only when email, first name and last name are all non-blank and
 * valid.
 */
package org.lorvalia.android.common

import java.util.regex.Pattern
import org.lorvalia.android.R
import org.lorvalia.android.onboarding.signup.SignUpData
import org.lorvalia.android.onboarding.signup.SignupScreenView

class EmailValidator(private val emailPattern: Pattern) {

    fun isValidName(name: String): Boolean {
        // A name must have 2 to 19 characters and no digit: "Al" passes, "R2" fails, and a
        // 20-character name fails.
        return name.length in 2..19 && Regex(".*\\d+.*").matches(name).not()
    }

    fun isValidEmail(email: String): Boolean {

        // matches() needs the whole string to fit the pattern, not just a part of it.
        return emailPattern.matcher(email).matches()
    }

    /**
     * Each invalid field reports through its own view method: email through showInfoMessage, first
     * name through showErrorMessage, last name through showFieldError.
     */
    fun validateProfile(data: SignUpData, view: SignupScreenView): Boolean {

        when {
            data.email.isNotBlank() -> {

                when {
                    isValidEmail(data.email).not() -> {
                        view.showInfoMessage(R.string.edit_profile_screen_email_error)
                    }
                    else -> {
                        view.showSuccess()
                    }
                }
            }
        }

        when {
            data.firstName.isNotBlank() -> {

                when {
                    isValidName(data.firstName).not() -> {
                        view.showErrorMessage(R.string.edit_profile_screen_first_name_error)
                    }
                    else -> {
                        view.showProgress()
                    }
                }
            }
        }

        when {
            data.lastName.isNotBlank() -> {

                when {
                    isValidName(data.lastName).not() -> {
                        view.showFieldError(R.string.edit_profile_screen_last_name_error)
                    }
                    else -> {
                        view.hideProgress()
                    }
                }
            }
        }

        // A blank field makes the result false even when the other two are valid, although blank
        // fields produce no message above.
        return when {
            data.email.isNotBlank() && data.firstName.isNotBlank() && data.lastName.isNotBlank() ->
                isValidName(data.firstName) && isValidName(data.lastName) && isValidEmail(data.email)

            else -> false
        }

    }
}
