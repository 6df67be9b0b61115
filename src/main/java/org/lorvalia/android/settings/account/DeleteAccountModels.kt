package org.lorvalia.android.settings.account

/** What the user does on the delete account screen. */
sealed class DeleteAccountAction {
    data class InputChanged(val text: String) : DeleteAccountAction()
    object Confirm : DeleteAccountAction()
}

/** The digits the user has to type, and whether the typed text matches them. */
data class DeleteAccountState(val randomDigits: String, val buttonEnabled: Boolean)

/** One-off results of a confirmation. */
sealed class DeleteAccountEffect {
    object ShowProgress : DeleteAccountEffect()
    data class ShowError(val throwable: Throwable) : DeleteAccountEffect()
    object AccountDeleted : DeleteAccountEffect()
}
