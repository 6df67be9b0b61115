package org.lorvalia.android.settings.privacy

import org.lorvalia.android.settings.privacy.model.PrivacyOption

/** What the user does on the phone privacy screen. */
sealed class PhonePrivacyActions {
    data class OptionSelected(val privacyOption: PrivacyOption) : PhonePrivacyActions()
    object Retry : PhonePrivacyActions()
}
