/*
 * Fetches the trip history through an Apollo GraphQL query and yields a Single of Result holding a
 * list of Trip. The query stream is turned into a Result, each ride's trip and invitation
 * fragments become a Trip, and ErrorMapper maps backend errors. firstOrError keeps the first
 * emission, or fails if none arrives.
 */
package org.lorvalia.android.history.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.common.extension.toTripWithInvitations
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.network.ErrorMapper

class TripHistoryService(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper) : Marker {

    fun fetchTrips(): Single<Result<List<Trip>>> {
        val query = GetHistoryTripsQuery.builder().build()

        return Rx2Apollo
            .from(apolloClient.query(query))
            .compose(apolloToResult())
            .compose(mapResult<GetHistoryTripsQuery.Data, List<Trip>>({ gatewayData ->
                gatewayData.run {
                    rideHistory!!.map { ride ->
                        val tripFragment = ride.fragments().tripFragment
                        // This !! sits outside the try block, so a ride with null invitations is
                        // not dropped the way a failed conversion is.
                        val invitations = ride.invitations()!!.map { it.fragments().invitationFragment }
                        var trip: Trip? = null
                        try {
                            trip = tripFragment.toTripWithInvitations(invitations)
                        } catch (e: Exception) {
                            // trips that fail to convert are left out
                        }
                        // A ride whose conversion threw leaves null here, and filterNotNull
                        // removes it, so the list can be shorter than rideHistory.
                        trip
                    }.filterNotNull()
                }
            }))
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

}
