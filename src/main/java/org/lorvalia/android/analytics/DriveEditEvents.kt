package org.lorvalia.android.analytics

import com.localytics.android.Localytics
import org.lorvalia.android.drive.model.TripRole

/** One event of the newer drive screens, sent when tracked. */
class TrackedEvent(private val name: String, private val attributes: Map<String, String> = emptyMap()) {
    fun track() = Localytics.tagEvent(name, attributes)
}

class TripEvents {
    fun deleteRideDialogShown(role: TripRole) = TrackedEvent("DeleteRideDialogShown", mapOf("RideRole" to role.name)).track()
}
