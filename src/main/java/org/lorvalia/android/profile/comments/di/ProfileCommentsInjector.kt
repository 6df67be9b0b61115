/*
 * Declares a single inject call that receives a ProfileCommentsView.
 */
package org.lorvalia.android.profile.comments.di

import org.lorvalia.android.profile.comments.ProfileCommentsView

interface ProfileCommentsInjector {
    fun inject(view: ProfileCommentsView)
}
