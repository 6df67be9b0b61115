/*
 * Lets a dependency graph fill the injected members of EditRideScreenActivity.
 */
package org.lorvalia.android.drive.edit.di

import org.lorvalia.android.drive.edit.EditRideScreenActivity

interface EditRideScreenInjector {

    fun inject(target: EditRideScreenActivity)
}
