/*
 * Holds the key strings sent with each Maps web request; directions reuse the places key.
 */
package org.lorvalia.android.drive.create.service

object ApiKeys {
    val geocodeKey = "YOUR_GEOCODE_API_KEY"
    val placesKey = "YOUR_PLACES_API_KEY"
    val directionsKey = placesKey
}
