/*
 * Declares the one method that injects into a ProfileScreenActivity.
 */
package org.lorvalia.android.profile.injection

import org.lorvalia.android.profile.ProfileScreenActivity

interface ProfileScreenInjector {
    fun inject(activity: ProfileScreenActivity)
}
