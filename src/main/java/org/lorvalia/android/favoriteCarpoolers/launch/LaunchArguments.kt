/*
 * Holds the presenter's LaunchSource value that the favorite carpoolers screen is started with.
 */
package org.lorvalia.android.favoriteCarpoolers.launch

import org.lorvalia.android.favoriteCarpoolers.FavoriteCarpoolersScreenPresenter

class LaunchArguments(
        val source: FavoriteCarpoolersScreenPresenter.LaunchSource) {

}
