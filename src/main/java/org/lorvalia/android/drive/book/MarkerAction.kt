/*
 * Wraps a map marker as a DriveDetailsEvent; selection is its only case.
 */
package org.lorvalia.android.drive.book

import com.google.android.gms.maps.model.Marker

sealed class MarkerAction(
        val marker: Marker) : DriveDetailsEvent() {

    class MarkerSelectedAction(marker: Marker) : MarkerAction(marker)
}
