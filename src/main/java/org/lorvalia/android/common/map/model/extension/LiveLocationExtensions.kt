/*
 * Maps a live location's driver type to a drawable icon; matching is exact and case-sensitive, and
 * any unknown type gets the same car icon as "normal".
 */
package org.lorvalia.android.common.map.model.extension

import org.lorvalia.android.common.map.R
import org.lorvalia.android.common.map.model.LiveLocation

fun LiveLocation.getCarIcon(): Int {
    return when (driverType) {
        "normal" -> R.drawable.ic_directions_car_white_16dp
        "android" -> R.drawable.ic_android_grey_24dp
        "bug" -> R.drawable.ic_bug_report_grey_24dp
        "taxi" -> R.drawable.ic_local_taxi_grey_24dp
        "motorcycle" -> R.drawable.ic_motorcycle_grey_24dp
        "shuttle" -> R.drawable.ic_airport_shuttle_grey_24dp
        else -> R.drawable.ic_directions_car_white_16dp
    }
}
