/*
 * Wraps the id of a trip to share; tripId may be left out when constructing it.
 */
package org.lorvalia.android.chat.sharing.chat.model

data class ShareTripModel(val tripId: String = "")
