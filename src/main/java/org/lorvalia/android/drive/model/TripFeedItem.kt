/*
 * Pairs one trip with an integer recommendation count in a data class.
 */
package org.lorvalia.android.drive.model

data class TripFeedItem(val trip: Trip, val recommendationCount: Int)
