/*
 * Serializable pickup point with location, gross price, selection flag and optional time; the
 * extension keeps only location and time as a TripWaypoint.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable
import java.util.Date

import org.lorvalia.android.payment.model.Money

data class PickupPoint(val location: Address,
                       val grossPrice: Money,
                       val isSelected: Boolean,
                       val time: Date?): Serializable
val PickupPoint.toTripWaypoint get() = TripWaypoint(location, time)
