/*
 * Pairs the trip markers with the MapRoute values in one immutable value.
 */
package org.lorvalia.android.drive.book.model

import org.lorvalia.android.common.map.marker.TripMarker

data class MapState(val tripMarkers: List<TripMarker>, val routes: List<MapRoute>)
