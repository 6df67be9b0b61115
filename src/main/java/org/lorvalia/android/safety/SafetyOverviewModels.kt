/*
 * Models of the safety overview. The screen sends actions, the BLoC answers with a state for the
 * button and with one-off effects. Those effects open the ID verification or add a page to the
 * pager.
 */
package org.lorvalia.android.safety

import android.support.annotation.StringRes
import org.lorvalia.android.R

sealed class SafetyOverviewAction {
    object VerifyAccount : SafetyOverviewAction()
}

/**
 * buttonText is a string resource id, not the text itself.
 */
data class SafetyOverviewState(val buttonEnabled: Boolean, @StringRes val buttonText: Int)

sealed class SafetyOverviewEffect {
    object LaunchGovernmentIdVerification : SafetyOverviewEffect()
    data class ShowPage(val page: SafetyOverviewPage) : SafetyOverviewEffect()
}

/** The pages of the overview: how the app keeps carpoolers safe. */
enum class SafetyOverviewPage(@StringRes val title: Int, @StringRes val text: Int) {
    /**
     * The BLoC adds pages in declaration order via values(), so this order is the order they
     * appear in the pager.
     */
    PROFILES(R.string.safety_page_profiles_title, R.string.safety_page_profiles_text),
    REVIEWS(R.string.safety_page_reviews_title, R.string.safety_page_reviews_text),
    VERIFICATION(R.string.safety_page_verification_title, R.string.safety_page_verification_text)
}
