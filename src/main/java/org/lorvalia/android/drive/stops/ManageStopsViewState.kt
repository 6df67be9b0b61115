package org.lorvalia.android.drive.stops

import java.util.Date
import java.util.UUID
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.RouteItem
import org.lorvalia.android.drive.model.TripMapModel
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.model.TripWaypoint

/** The stops editor's state: the ride's ends, its stops as list items, and the route through them. */
data class ManageStopsViewState(
    val origin: RouteItem.OriginRouteItem,
    val destination: RouteItem.DestinationRouteItem,
    val tripWaypoints: List<RouteItem.TripWaypointRouteItem>,
    val route: Route?,
    val estimatedDistance: Int,
    val role: TripRole
) {
    fun toTripMapModel() = TripMapModel(
        startTime = origin.startTime.time,
        role = role,
        route = route,
        tripWaypoints = tripWaypoints.map { it.tripWaypoint },
        origin = origin.address,
        destination = destination.address
    )

    /** The route to check before a new ride is made of these stops; none until one was fetched. */
    fun toEditableRoute(): Route? = route
}

fun TripMapModel.toViewState() = ManageStopsViewState(
    origin = RouteItem.OriginRouteItem(origin, Date(startTime)),
    destination = RouteItem.DestinationRouteItem(destination),
    tripWaypoints = tripWaypoints.toRouteItems(),
    route = route,
    estimatedDistance = 0,
    role = role
)

fun List<TripWaypoint>.toRouteItems() = map { it.toRouteItem() }

/** Each stop gets its own id, so that of two stops at one address only the one acted on changes. */
fun TripWaypoint.toRouteItem() = RouteItem.TripWaypointRouteItem(this, false, UUID.randomUUID().toString())

sealed class ManageStopsAction {
    object ShowStopsSheet : ManageStopsAction()
    data class ItemRemoved(val tripWaypointRouteItem: RouteItem.TripWaypointRouteItem) : ManageStopsAction()
    data class ItemClicked(val routeItem: RouteItem) : ManageStopsAction()
}

sealed class ScreenAction {
    object ScreenFinish : ScreenAction()
    object ScreenAddressAction : ScreenAction()
}

/** Editing the stops of a saved ride (saved with it), or of a ride being made (only checked). */
sealed class ManageStopsMode {
    data class Edit(val updateTripParams: org.lorvalia.android.drive.model.UpdateTripParams) : ManageStopsMode()
    object Create : ManageStopsMode()
}
