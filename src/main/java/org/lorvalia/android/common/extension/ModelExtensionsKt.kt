/*
 * Converts between the app's Coordinate, Google Maps LatLng and Android Location, and gives short
 * localized names for Day values from string resources. The when over Day has no else branch, so a
 * new Day constant needs its own mapping here.
 */
package org.lorvalia.android.common.extension

import android.content.Context
import android.location.Location
import com.google.android.gms.maps.model.LatLng
import org.lorvalia.android.R
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.routine.model.Day

fun Day.getShortDayName(context: Context): String = when (this) {
    Day.MONDAY -> context.getString(R.string.monday_short)
    Day.TUESDAY -> context.getString(R.string.tuesday_short)
    Day.WEDNESDAY -> context.getString(R.string.wednesday_short)
    Day.THURSDAY -> context.getString(R.string.thursday_short)
    Day.FRIDAY -> context.getString(R.string.friday_short)
    Day.SATURDAY -> context.getString(R.string.saturday_short)
    Day.SUNDAY -> context.getString(R.string.sunday_short)
}


fun LatLng.toCoordinate() = Coordinate(latitude, longitude)

fun Coordinate.toLatLng() = LatLng(latitude, longitude)

fun Location.toLatLng() = LatLng(latitude, longitude)

/**
 * The receiver is not read; the result depends only on lat and lng.
 */
fun LatLng.latLngOf(lat: Double, lng: Double) = LatLng(lat, lng)
