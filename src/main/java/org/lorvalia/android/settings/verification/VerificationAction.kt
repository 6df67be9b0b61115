package org.lorvalia.android.settings.verification

/** What the user does on the workplace verification screen. */
sealed class VerificationAction {
    data class EmailChanged(val email: String) : VerificationAction()
    object SaveClicked : VerificationAction()
}
