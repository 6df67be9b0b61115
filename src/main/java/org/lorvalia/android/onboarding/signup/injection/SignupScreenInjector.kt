package org.lorvalia.android.onboarding.signup.injection

import org.lorvalia.android.onboarding.signup.SignupScreenActivity

/**
 * Injects dependencies into the given SignupScreenActivity before it uses them.
 */
interface SignupScreenInjector {
    fun inject(activity: SignupScreenActivity)
}
