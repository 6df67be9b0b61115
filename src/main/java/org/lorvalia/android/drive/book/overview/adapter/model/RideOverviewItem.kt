/*
 * Models the rows of a ride overview list as variants of one sealed type: route rows, buddy rows
 * and match rows, each carrying only the data its row needs. Because the hierarchy is sealed, a
 * when expression over an item can cover every variant without an else branch.
 */
package org.lorvalia.android.drive.book.overview.adapter.model

import org.lorvalia.android.drive.model.DriveDetailsModel
import org.lorvalia.android.drive.model.InvitationStatus
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripWaypoint
import org.lorvalia.android.user.model.TinyUser

sealed class RideOverviewItem {

    data class RouteHeader(val trip: Trip, val isExpanded: Boolean) : RideOverviewItem()

    data class RouteOrigin(val trip: Trip, val pickups: List<DriveDetailsModel>) : RideOverviewItem()

    data class RoutePickupAddress(val waypoint: TripWaypoint, val pickups: List<DriveDetailsModel>) : RideOverviewItem()

    data class RoutePickup(val trip: Trip, val otherTrip: DriveDetailsModel) : RideOverviewItem()

    data class RouteDestination(val trip: Trip) : RideOverviewItem()

    data class BuddiesHeader(val showPencil: Boolean) : RideOverviewItem()

    /**
     * otherTrip is nullable, so code showing a buddy must handle a buddy with no linked trip.
     */
    data class BuddyItem(
            val user: TinyUser,
            val otherTrip: DriveDetailsModel?,
            val isLastItem: Boolean
    ) : RideOverviewItem()

    /**
     * Rows without data are singleton objects, so every use is the same instance.
     */
    object BuddiesLink : RideOverviewItem()

    object BuddiesNoneMatching : RideOverviewItem()

    data class MatchesHeader(val trip: Trip, val status: InvitationStatus) : RideOverviewItem()

    data class MatchesItem(
            val otherTrip: DriveDetailsModel,
            val isLastItem: Boolean
    ) : RideOverviewItem()
}
