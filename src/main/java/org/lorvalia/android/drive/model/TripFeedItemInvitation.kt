/*
 * Carries one trip invitation for a feed: id, role, status, user, gross price and a pickup
 * waypoint that may be null.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

import org.lorvalia.android.payment.model.Money
import org.lorvalia.android.user.model.TinyUser

data class TripFeedItemInvitation(
        val invitationId: String,
        val role: TripRole,
        val status: InvitationStatus,
        val user: TinyUser,
        val grossPrice: Money,
        val pickup: TripWaypoint?
) : Serializable
