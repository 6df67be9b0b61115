/*
 * Only one place type exists, so every favorite place is DEFAULT.
 */
package org.lorvalia.android.settings.places.data

enum class FavoritePlaceType {
  DEFAULT
}
