/*
 * Reports routine screens and changes to Localytics. trackRoutineView stores the viewed routine as
 * a baseline, and trackRoutineEdited compares an edited copy against it, sending one
 * RideRoutineEdited event per changed field. The view call must therefore run before any edit call
 * on the same instance.
 */
package org.lorvalia.android.analytics

import org.lorvalia.android.common.extension.isSameDay
import org.lorvalia.android.common.extension.isSameHourAndMinute
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.routine.model.RoutineTrip

class RoutineTracker(private val localyticsTracker: LocalyticsTracker) {

    /**
     * Only trackRoutineView sets this, so reading it before that call throws
     * UninitializedPropertyAccessException. An edit does not replace it, so a second edit compares
     * against the same original.
     */
    private lateinit var rideRoutine: RoutineTrip

    fun trackRoutinesView(source: String) {
        localyticsTracker.createEvent("RideRoutinesView")
                .addAttribute("Source", source)
                .send()
    }

    fun trackRoutineAddView(source: String) {
        localyticsTracker.createEvent("RideRoutineAddView")
                .addAttribute("Source", source)
                .send()
    }

    fun trackRoutineAdded(role: TripRole) {
        localyticsTracker.createEvent("RideRoutineAdded")
                .addAttribute("RideRole", label(role))
                .send()
    }

    fun trackRoutineView(rideRoutine: RoutineTrip) {
        this.rideRoutine = rideRoutine
        localyticsTracker.createEvent("RideRoutineView")
                .addAttribute("RideRole", label(rideRoutine.role))
                .send()
    }

    fun trackRoutineEdited(editedRideRoutine: RoutineTrip) {
        // Each changed field sends its own event, in this fixed order. Changing only time and
        // origin sends two events, Type Time then Origin, and no change sends nothing. Start date
        // and time go through the isSameDay and isSameHourAndMinute helpers, and the remaining
        // fields use equals.
        if (!isSameDay(rideRoutine.startDate, editedRideRoutine.startDate)) {
            trackRoutineEditedField("Date")
        }
        if (!isSameHourAndMinute(rideRoutine.time, editedRideRoutine.time)) {
            trackRoutineEditedField("Time")
        }
        if (rideRoutine.origin != editedRideRoutine.origin) {
            trackRoutineEditedField("Origin")
        }
        if (rideRoutine.destination != editedRideRoutine.destination) {
            trackRoutineEditedField("Destination")
        }
        if (rideRoutine.route != editedRideRoutine.route) {
            trackRoutineEditedField("Route")
        }
        if (rideRoutine.role != editedRideRoutine.role) {
            trackRoutineEditedField("Role")
        }
        if (rideRoutine.endDate != editedRideRoutine.endDate) {
            trackRoutineEditedField("EndDate")
        }
        if (rideRoutine.active != editedRideRoutine.active) {
            trackRoutineEditedField("Active")
        }
    }

    private fun trackRoutineEditedField(type: String) {
        localyticsTracker.createEvent("RideRoutineEdited")
                .addAttribute("Type", type)
                .send()
    }

    fun trackRoutinePaused() {
        localyticsTracker.createEvent("RideRoutinePaused")
                .send()
    }

    fun trackRoutineDeleted() {
        localyticsTracker.createEvent("RideRoutineDeleted")
                .send()
    }

}
