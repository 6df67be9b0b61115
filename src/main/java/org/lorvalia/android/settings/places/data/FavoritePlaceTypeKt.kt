/*
 * Maps a place type to an icon drawable; every type returns the same drawable.
 */
package org.lorvalia.android.settings.places.data

import org.lorvalia.android.R

fun FavoritePlaceType.getIconRes(): Int = R.drawable.ic_star_grey_24dp
