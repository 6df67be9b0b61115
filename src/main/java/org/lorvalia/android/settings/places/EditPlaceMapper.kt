/*
 * Converts a stored favorite place into the presenter's nullable edit model by copying its id,
 * title, address and type fields.
 */
package org.lorvalia.android.settings.places

import org.lorvalia.android.settings.places.data.FavoritePlace

fun toEditModel(place: FavoritePlace): EditPlacePresenter.NullableFavoritePlace {
    return buildEditModel(place)
}

private fun buildEditModel(place: FavoritePlace): EditPlacePresenter.NullableFavoritePlace {
    return EditPlacePresenter.NullableFavoritePlace(place.id, place.title, place.address, place.type)
}
