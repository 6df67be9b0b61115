/*
 * Compares an edited trip with the trip captured when the edit screen was shown, and sends one
 * RideEdited event per changed field.
 */
package org.lorvalia.android.analytics

import org.lorvalia.android.common.extension.isSameDay
import org.lorvalia.android.common.extension.isSameHourAndMinute
import org.lorvalia.android.drive.model.Trip

class RideEditAnalytics(private val localyticsTracker: LocalyticsTracker) {

    /**
     * Set by trackRideEditView. Calling trackRideEdits before that throws, and later calls compare
     * against the same baseline until the next view.
     */
    lateinit var initialTrip: Trip

    fun trackRideEditView(trip: Trip, source: String) {
        initialTrip = trip
        localyticsTracker
                .createEvent("RideEditView")
                .addAttribute("RideRole", trip.role.label())
                .addAttribute("Source", source)
                .send()
    }

    fun trackRideEdits(editedTrip: Trip) {
        // Date and time are compared by separate helpers, so a single change of trip time can send
        // both a Date and a Time event.
        if (!isSameDay(initialTrip.time, editedTrip.time)) trackEditedField("Date")
        if (!isSameHourAndMinute(initialTrip.time, editedTrip.time)) trackEditedField("Time")
        if (initialTrip.origin != editedTrip.origin) trackEditedField("Origin")
        if (initialTrip.destination != editedTrip.destination) trackEditedField("Destination")
        if (initialTrip.route != editedTrip.route) trackEditedField("Route")
        if (initialTrip.role != editedTrip.role) trackEditedField("Role")
    }

    private fun trackEditedField(it: String) {
        localyticsTracker
                .createEvent("RideEdited")
                .addAttribute("Type", it)
                .send()
    }
}
