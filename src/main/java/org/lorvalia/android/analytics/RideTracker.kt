/*
 * Reports ride progress and list views to Localytics, adds Adjust events for finishing and paying,
 * and passes whole Trip objects to FirebaseTracker for checkout and purchase logging.
 */
package org.lorvalia.android.analytics

import com.adjust.sdk.Adjust
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole

class RideTracker(private val localyticsTracker: LocalyticsTracker,
                  private val firebaseTracker: FirebaseTracker) {
    fun trackRideStarted(role: TripRole) {
        localyticsTracker.createEvent("RideStarted")
                .addAttribute("RideRole", label(role))
                .send()
    }

    fun trackRideFinished(role: TripRole) {
        // The Adjust Checkout event is sent before the Localytics event on every call, whatever
        // the role.
        Adjust.trackEvent(AdjustEventType.Checkout.toAdjustEvent())
        localyticsTracker.createEvent("RideFinished")
                .addAttribute("RideRole", label(role))
                .send()
    }
    
    fun logTripToFirebase(trip: Trip) {
        firebaseTracker.logBeginCheckout(trip)
    }

    /**
     * One payment fans out to three sinks: Adjust Cancel, Localytics RidePaid using the trip's own
     * role, and then a Firebase purchase for the trip.
     */
    fun trackRidePaid(trip: Trip) {
        Adjust.trackEvent(AdjustEventType.Cancel.toAdjustEvent())
        localyticsTracker.createEvent("RidePaid")
                .addAttribute("RideRole", label(trip.role))
                .send()

        firebaseTracker.logPurchase(trip)
    }

    /**
     * A null role sends RideMapView without RideRole, so the event goes out as a plain Localytics
     * tag.
     */
    fun trackRideMapView(role: TripRole?) {
        val builder = localyticsTracker.createEvent("RideMapView")

        if (role != null) {
            builder.addAttribute("RideRole", label(role))
        }

        builder.send()
    }

    fun trackRideListView(role: TripRole) {
        localyticsTracker.createEvent("RideListView")
                .addAttribute("RideRole", label(role))
                .send()
    }

    fun trackExpandedCardView(role: TripRole) {
        localyticsTracker.createEvent("ExpandedCardView")
                .addAttribute("RideRole", label(role))
                .send()
    }
}
