/*
 * Sends the create-trip and update-trip mutations and the route query to the GraphQL backend
 * through ApolloClient, and returns each one as a Single of Result. All three methods follow the
 * same path. Each builds an operation, wraps the call with Rx2Apollo, converts the Apollo response
 * with apolloToResult, and picks out the needed fields with mapResult. It then passes errors
 * through errorHandler.mapBackendErrors and ends with firstOrError. The methods share no state
 * beyond the two injected collaborators, so the order of calls does not matter.
 */
package org.lorvalia.android.drive.create.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.toLatLngString
import org.lorvalia.android.common.extension.toLocationInput
import org.lorvalia.android.common.extension.toRole
import org.lorvalia.android.common.extension.toRoute
import org.lorvalia.android.common.extension.toTripWithInvitations
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.drive.route.FetchRoutesQuery
import org.lorvalia.android.drive.update.UpdateDriveMutation
import org.lorvalia.android.network.ErrorMapper
import java.util.Date

class CreateDriveInteractor(private val apolloClient: ApolloClient, private val errorHandler: ErrorMapper) : Marker {
    /**
     * Creates a trip with one seat, and PolyUtil encodes the route's points into a polyline string
     * before sending. The trip is built from the mutation's trip fragment plus its invitation
     * fragments. A response with no createTrip, trip or invitations throws on the !! assertions
     * inside the mapResult lambda. firstOrError keeps only the first emission and signals
     * NoSuchElementException if the stream completes without one.
     */
    fun createTrip(origin: Address, destination: Address, time: Date, tripRole: TripRole,
                   route: Route): Single<Result<Trip>> =
        CreateDriveMutation.builder()
            .setOrigin(origin.toLocationInput())
            .setDestination(destination.toLocationInput())
            .setTime(time)
            .setRole(tripRole.toRole())
            .setSeats(1)
            .setPolyline(PolyUtil.encode(route.points.map { it.toLatLng() }))
            .build()
            .let { Rx2Apollo.from(apolloClient.mutate(it)) }
            .compose(apolloToResult<CreateDriveMutation.Data>())
            .compose(mapResult { data: CreateDriveMutation.Data ->
                val tripFragment = data.createTrip!!.trip!!.fragments().tripFragment
                tripFragment.toTripWithInvitations(
                    data.createTrip.trip!!.invitations!!.map { it.fragments().invitationFragment })
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()

    /**
     * Updates an existing trip, again with one seat. Unlike createTrip, it takes the route as an
     * already encoded polyline string and passes it on unchanged. Its result is only the updated
     * trip's id, and each level of the response is asserted non-null.
     */
    fun updateTrip(tripId: String, origin: Address, destination: Address, time: Date, tripRole: TripRole,
                   route: String): Single<Result<String>> =
        UpdateDriveMutation.builder()
            .tripId(tripId)
            .origin(origin.toLocationInput())
            .destination(destination.toLocationInput())
            .time(time)
            .role(tripRole.toRole())
            .seats(1)
            .polyline(route)
            .build()
            .let { Rx2Apollo.from(apolloClient.mutate(it)) }
            .compose(apolloToResult<UpdateDriveMutation.Data>())
            .compose(mapResult { data: UpdateDriveMutation.Data ->
                data.updateTrip()!!.trip()!!.id()
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()

    /**
     * Asks the backend for routes between two coordinates, sent as strings from toLatLngString,
     * and maps each route fragment to a Route. A null routes field throws on the assertion, while
     * an empty list maps to an empty list.
     */
    fun getRoutes(origin: LatLng, destination: LatLng): Single<Result<List<Route>>> =
        FetchRoutesQuery.builder()
            .setOrigin(origin.toLatLngString())
            .setDestination(destination.toLatLngString())
            .build()
            .let { Rx2Apollo.from(apolloClient.query(it)) }
            .compose(apolloToResult<FetchRoutesQuery.Data>())
            .compose(mapResult { data: FetchRoutesQuery.Data ->
                data.routes!!.map { it.fragments.routeFragment.toRoute() }
            })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
}
