/*
 * Reports ride actions such as confirm, invite, decline and cancel as Localytics events tagged
 * with the role's label and a screen or interaction string. Only confirm and invite also send an
 * Adjust event, chosen by role before the Localytics event. The other methods differ only in event
 * name and second attribute.
 */
package org.lorvalia.android.analytics

import com.adjust.sdk.Adjust
import org.lorvalia.android.drive.model.TripRole

class RideInteractionTracker(private val localyticsTracker: LocalyticsTracker) {

    fun trackRideConfirmed(role: TripRole, screen: String) {
        // The Adjust event depends on role: DAX sends Share and PAX sends ViewRide. Any other role
        // sends no Adjust event but still gets the Localytics event below.
        when (role) {
            TripRole.DAX -> Adjust.trackEvent(AdjustEventType.Share.toAdjustEvent())
            TripRole.PAX -> Adjust.trackEvent(AdjustEventType.ViewRide.toAdjustEvent())
            else -> {
            }
        }
        localyticsTracker.createEvent("RideConfirmed")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    fun trackRideInvited(role: TripRole, screen: String) {
        // This follows the same pattern as confirm with different events: DAX sends Purchase, PAX
        // sends Search, and other roles send none.
        when (role) {
            TripRole.DAX -> Adjust.trackEvent(AdjustEventType.Purchase.toAdjustEvent())
            TripRole.PAX -> Adjust.trackEvent(AdjustEventType.Search.toAdjustEvent())
            else -> {
            }
        }
        localyticsTracker.createEvent("RideInvited")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    /**
     * This is the only event here that carries Interaction instead of Screen, so callers pass a
     * free-form interaction name.
     */
    fun trackRideInteraction(role: TripRole, interaction: String) {
        localyticsTracker.createEvent("RideInteraction")
                .addAttribute("RideRole", label(role))
                .addAttribute("Interaction", interaction)
                .send()
    }

    fun trackRideDismissed(role: TripRole, screen: String) {
        localyticsTracker.createEvent("RideDismissed")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    fun trackRideInviteRevoked(role: TripRole, screen: String) {
        localyticsTracker.createEvent("RideInviteRevoked")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    fun trackRideDeclined(role: TripRole, screen: String) {
        localyticsTracker.createEvent("RideDeclined")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    fun trackRidePickupCancelled(role: TripRole, screen: String) {
        localyticsTracker.createEvent("RidePickupCancelled")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    fun trackRideCancellationDismissed(role: TripRole, screen: String) {
        localyticsTracker.createEvent("RideCancellationDismissed")
                .addAttribute("RideRole", label(role))
                .addAttribute("Screen", screen)
                .send()
    }

    /**
     * An empty companion lets other code declare extension members on
     * RideInteractionTracker.Companion.
     */
    companion object
}
