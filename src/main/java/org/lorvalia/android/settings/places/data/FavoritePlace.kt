/*
 * Holds one favorite place as a Serializable value; a null id makes saving create rather than
 * update.
 */
package org.lorvalia.android.settings.places.data

import java.io.Serializable

import org.lorvalia.android.drive.model.Address

data class FavoritePlace(
  val id: String? = null,
  val title: String,
  val address: Address,
  val type: FavoritePlaceType
) : Serializable
