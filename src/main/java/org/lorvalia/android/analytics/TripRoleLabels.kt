/*
 * Gives the Driver or Passenger label that analytics send for a trip role; roleLabel serves Java
 * callers.
 */
package org.lorvalia.android.analytics

import org.lorvalia.android.drive.model.TripRole

fun TripRole.label(): String {
    return when (this) {
        TripRole.DAX -> "Driver"
        TripRole.PAX -> "Passenger"
    }
}

@JvmName("roleLabel") fun label(role: TripRole): String = role.label()
