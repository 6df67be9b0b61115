/*
 * Reads and writes a favorite place as a serializable Intent extra under one fixed key, so that
 * screens can pass a place to each other.
 */
package org.lorvalia.android.settings.places

import android.content.Intent
import org.lorvalia.android.settings.places.data.FavoritePlace

private const val KEY_FAVORITE_PLACE = "org.lorvalia.android.extras.FAVORITE_PLACE"

fun getFavoritePlace(intent: Intent): FavoritePlace? = readFavoritePlace(intent)

fun putFavoritePlace(intent: Intent, place: FavoritePlace) = writeFavoritePlace(intent, place)

private fun readFavoritePlace(intent: Intent): FavoritePlace? {
    // The safe cast returns null when the extra is absent or holds some other type, so callers
    // must handle a missing place.
    return intent.getSerializableExtra(KEY_FAVORITE_PLACE) as? FavoritePlace
}

private fun writeFavoritePlace(intent: Intent, place: FavoritePlace) {
    intent.putExtra(KEY_FAVORITE_PLACE, place)
}
