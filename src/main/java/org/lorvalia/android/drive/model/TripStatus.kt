/*
 * Lifecycle states of a trip; isEditable accepts only SCHEDULED and UPCOMING.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

enum class TripStatus : Serializable {
    SCHEDULED,
    UPCOMING,
    STARTED,
    FINISHED,
    COMPLETED,
    CANCELLED,
    EXPIRED
}
