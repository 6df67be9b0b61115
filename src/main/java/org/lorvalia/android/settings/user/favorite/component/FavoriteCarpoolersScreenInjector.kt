/*
 * Declares the injection entry point that fills FavoriteCarpoolersScreenActivity's injected
 * fields.
 */
package org.lorvalia.android.settings.user.favorite.component

import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenActivity

interface FavoriteCarpoolersScreenInjector {
    fun inject(activity: FavoriteCarpoolersScreenActivity)
}
