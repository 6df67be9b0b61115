/*
 * Declares the injection entry point for a SettingsActivity's dependencies.
 */
package org.lorvalia.android.settings.component

import org.lorvalia.android.settings.SettingsActivity

interface SettingsInjector {
    fun inject(activity: SettingsActivity)
}
