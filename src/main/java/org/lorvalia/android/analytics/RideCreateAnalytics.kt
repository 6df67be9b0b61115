/*
 * Records ride-creation analytics. The create screen view goes straight to Localytics. A created
 * ride sends a role-specific Adjust event at once, and a Localytics event later, after the
 * device's last known location is measured against the ride origin and bucketed.
 */
package org.lorvalia.android.analytics

import android.annotation.SuppressLint
import android.location.Location
import com.adjust.sdk.Adjust
import com.google.android.gms.maps.model.LatLng
import com.patloew.rxlocation.RxLocation
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import org.lorvalia.android.common.extension.toLocation
import org.lorvalia.android.drive.model.TripRole

class RideCreateAnalytics(private val localyticsTracker: LocalyticsTracker, private val rxLocation: RxLocation) {

    fun trackRideCreateView(type: String, source: String) {
        localyticsTracker
                .createEvent("RideCreateView")
                .addAttribute("Type", type)
                .addAttribute("Source", source)
                .send()
    }

    @SuppressLint("MissingPermission")
    fun trackRideCreated(role: TripRole, origin: LatLng) {
        when (role) {
            TripRole.DAX -> Adjust.trackEvent(AdjustEventType.DaxRideCreated.toAdjustEvent())
            TripRole.PAX -> Adjust.trackEvent(AdjustEventType.PaxRideCreated.toAdjustEvent())
        }

        // Converts the last location to meters from the origin, then to a bucket label. No last
        // location, or any error in the chain, yields "unknown", so RideCreated is still sent. For
        // example, a phone 250 m from the origin reports "100-1000".
        rxLocation.location()
                .lastLocation()
                .map(OriginDistanceFunction(origin))
                .map(DistanceBucketFunction)
                .defaultIfEmpty("unknown")
                .onErrorReturnItem("unknown")
                .subscribe(Consumer<String> { distanceBucket ->
                    localyticsTracker
                            .createEvent("RideCreated")
                            .addAttribute("RideRole", role.label())
                            .addAttribute("RideCreationDistance", distanceBucket)
                            .send()
                })
    }

    private class OriginDistanceFunction(private val origin: LatLng) : Function<Location, Float> {

        override fun apply(location: Location): Float {
            return distanceMeters(location)
        }

        /**
         * Location.distanceTo returns meters; the origin is converted to a Location on each call.
         */
        fun distanceMeters(location: Location) = location.distanceTo(origin.toLocation())
    }

    private object DistanceBucketFunction : Function<Float, String> {

        override fun apply(distance: Float): String {
            return bucketLabel(distance)
        }

        fun bucketLabel(distance: Float): String {
            return DistanceBuckets.label(distance)
        }
    }

    companion object

}
