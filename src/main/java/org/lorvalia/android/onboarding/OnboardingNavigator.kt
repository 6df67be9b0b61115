package org.lorvalia.android.onboarding

/** The onboarding steps, opened by the activity that hosts them. */
interface OnboardingNavigator {
    fun openTransportChoices()
    fun openUsageChoices()
    fun openAddressSetup()
    fun openSummary()
    fun finishOnboarding()
}
