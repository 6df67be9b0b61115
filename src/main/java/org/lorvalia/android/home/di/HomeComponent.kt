/*
 * Extends the app component with an entry point that injects HomeActivity.
 */
package org.lorvalia.android.home.di

import org.lorvalia.android.di.AppComponent
import org.lorvalia.android.home.HomeActivity

interface HomeComponent : AppComponent {
    fun inject(activity: HomeActivity)
}
