/*
 * Declares a component interface, extending AppComponent, that can inject WelcomeScreenActivity.
 */
package org.lorvalia.android.onboarding.welcome.di

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity

interface WelcomeScreenComponent : AppComponent {
    fun inject(activity: WelcomeScreenActivity)
}
