/*
 * Dependency-injection contract that fills the injectable members of a CarSettingsActivity.
 */
package org.lorvalia.android.settings.car.di

import org.lorvalia.android.settings.car.CarSettingsActivity

interface CarSettingsInjector {

    fun inject(activity: CarSettingsActivity)
}
