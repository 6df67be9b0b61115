/*
 * Sends Localytics events for the cancel flow: the cancel screen view, with the role label and
 * where it was opened from, then the confirmed cancellation with no attributes.
 */
package org.lorvalia.android.analytics

import org.lorvalia.android.drive.model.TripRole

class RideCancelAnalytics(private val localyticsTracker: LocalyticsTracker) {

    fun trackRideCancelView(role: TripRole, source: String) {
        localyticsTracker
                .createEvent("RideCancelView")
                .addAttribute("RideRole", role.label())
                .addAttribute("Source", source)
                .send()
    }

    fun trackRideCancelled() {
        localyticsTracker.createEvent("RideCancelled").send()
    }
}
