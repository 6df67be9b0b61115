package org.lorvalia.android.drive.create.data

/**
 * Coordinates of a place details result; the property names match the JSON keys "lat" and "lng".
 */
class Location(val lat: Double, val lng: Double)
