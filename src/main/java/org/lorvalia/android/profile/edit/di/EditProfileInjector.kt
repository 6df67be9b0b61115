/*
 * Declares the single injection entry point for the edit profile screen activity.
 */
package org.lorvalia.android.profile.edit.di

import org.lorvalia.android.profile.edit.EditProfileScreenActivity

interface EditProfileInjector {
    fun inject(view: EditProfileScreenActivity)
}
