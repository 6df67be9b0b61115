/*
 * Picks initial map bounds as two corners, lower corner first. A last location gives a small box
 * around it; otherwise logged-out users get default bounds and logged-in users get bounds for
 * their phone country code.
 */
package org.lorvalia.android.common.map

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import org.lorvalia.android.user.di.UserSessionManager

class MapBoundsProvider(
    private val lastKnownLocation: Maybe<Location>,
    private val userService: UserSessionManager
) {

    /**
     * If the fallback also completes empty, toSingle errors with NoSuchElementException.
     */
    fun loadBounds(): Single<List<LatLng>> {
        // Location (52.0, 13.0) becomes [(51.995, 12.995), (52.005, 13.005)].
        return lastKnownLocation.map(LocationToLatLng).map(LatLngToBounds)
            .switchIfEmpty(when {
                userService.isLoggedOut() -> Maybe.just(defaultBounds())
                else -> userService.userStream().take(1L).map(UserToPhoneCountry).flatMap {
                    Observable.just(boundsForCountry(it))
                }.firstElement()
            })
            .toSingle()
    }

    // Rough map bounds keyed by the user's phone country calling code
    private fun boundsForCountry(countryCode: String): List<LatLng> {
        // Unlisted codes fall back to defaultBounds.
        return when (countryCode) {
            "49" -> listOf(
                LatLng(47.515181, 6.175785),
                LatLng(54.822958, 14.127574)
            )
            "63" -> listOf(
                LatLng(5.157731, 116.624745),
                LatLng(19.491439, 127.309215)
            )
            "91" -> listOf(
                LatLng(8.14849, 67.439333),
                LatLng(33.480132, 88.738056)
            )
            else -> defaultBounds()
        }
    }

    private fun defaultBounds() = listOf(
        LatLng(6.542831, 63.889361),
        LatLng(31.94098, 125.312461)
    )
}
