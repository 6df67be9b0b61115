/*
 * Holds the whole state of a trip being set up in one immutable value: role, origin and
 * destination with their pin and fine-tune flags, car, route, timing and repeat days, seats,
 * pricing amounts, waypoints and a tooltip. Because it is a data class, an update makes a new copy
 * with only the changed fields.
 */
package org.lorvalia.android.drive.create.common

import java.io.Serializable
import java.util.Date
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Tooltip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripVisibility
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.drive.routine.model.Day
import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.payment.pricing.PricingConfig
import org.lorvalia.android.settings.car.data.Car

/**
 * Every field has a default, so an empty constructor gives a valid start, for example one seat and
 * startTime 0. Java serialization fails at runtime unless every value it holds is serializable
 * too.
 */
data class DriveOverviewTripState(
  val role: TripRole = TripRole.PAX,
  val tripVisibility: TripVisibility = TripVisibility.ALL,
  val userLocation: Coordinate? = null,
  val originAddress: String? = null,
  val originLocation: Coordinate? = null,
  val originPinSet: Boolean = false,
  val originFineTune: Boolean = false,
  val destinationAddress: String? = null,
  val destinationLocation: Coordinate? = null,
  val destinationPinSet: Boolean = false,
  val destinationFineTune: Boolean = false,
  val car: Car? = null,
  val canChangeRole: Boolean = true,
  val selectedRoute: Route? = null,
  val startTime: Long = 0,
  val repeat: Boolean = false,
  val repeatPattern: List<Day> = emptyList(),
  val seats: Int = 1,
  val pricingConfig: PricingConfig? = null,
  val currentFare: Money? = null,
  val limit: Money? = null,
  val maxContribution: Money? = null,
  val placesLoaded: Boolean = false,
  val tripWaypoints: List<TripWaypoint> = emptyList(),
  val hasCompletedTrip: Boolean = false,
  val scheduledTripTimes: List<Date> = emptyList(),
  val tooltip: Tooltip? = null
) : Serializable
