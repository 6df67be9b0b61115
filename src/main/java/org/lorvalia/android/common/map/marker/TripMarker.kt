package org.lorvalia.android.common.map.marker

import org.lorvalia.android.drive.model.Trip

/**
 * A ride's marker on the ride-details map.
 */
data class TripMarker(val trip: Trip)
