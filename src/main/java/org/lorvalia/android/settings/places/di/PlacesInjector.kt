/*
 * Declares member-injection entry points, one overload per places activity; the argument's type
 * picks which overload runs.
 */
package org.lorvalia.android.settings.places.di

import org.lorvalia.android.settings.places.EditPlaceActivity
import org.lorvalia.android.settings.places.FavoritePlacesActivity

interface PlacesInjector {

  /* INJECT METHODS */
  fun inject(activity: FavoritePlacesActivity)

  fun inject(activity: EditPlaceActivity)
}
