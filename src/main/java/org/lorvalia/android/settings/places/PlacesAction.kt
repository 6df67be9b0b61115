/*
 * Holds the user actions a list row can emit, namely opening a place or deleting it at a given
 * list position.
 */
package org.lorvalia.android.settings.places

import org.lorvalia.android.settings.places.data.FavoritePlace

sealed class PlacesAction {
    data class ItemClick(val place: FavoritePlace) : PlacesAction()
    data class Delete(val place: FavoritePlace, val position: Int) : PlacesAction()
}
