/*
 * Holds one trip as a Serializable data record, including nested invitation trips, pickup and
 * dropoff points, money amounts and optional rating details.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable
import java.util.Date
import org.lorvalia.android.settings.car.data.Car
import org.lorvalia.android.user.model.User
import org.lorvalia.android.wallet.model.Money

data class Trip(
        val id: String,
        val fee: Money,
        var paymentMethod: PaymentMethod,
        val origin: Address,
        val destination: Address,
        val pickup: Address?,
        val dropoff: Address?,
        val invitations: List<Trip>,
        val role: TripRole,
        val seats: Int,
        var status: InvitationStatus,
        val tripStatus: TripStatus,
        val time: Date,
        val user: User,
        val route: Route,
        val passengerPays: Money,
        val driverGets: Money,
        val invitation: Invitation? = null,
        val vehicle: Car?,
        val hasPaid: Boolean = false,
        val startedAt: Date? = null,
        val finishedAt: Date? = null,
        val comment: String? = null,
        val rating: Int? = null) : Serializable
