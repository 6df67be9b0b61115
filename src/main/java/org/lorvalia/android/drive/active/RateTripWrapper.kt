/*
 * Pairs a trip with its editable rating and comment as one serializable value.
 */
package org.lorvalia.android.drive.active

import java.io.Serializable
import org.lorvalia.android.drive.model.Trip

data class RateTripWrapper(val trip: Trip, var rating: Int, var comment: String): Serializable
