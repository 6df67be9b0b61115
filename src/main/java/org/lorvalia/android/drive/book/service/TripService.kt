/*
 * Fetches trips through Apollo GraphQL as Rx Singles of Result. It can load one trip with its
 * invitations by id, or load a page of recommendations for a trip. Both paths follow the same
 * chain: the Apollo response becomes a Result, mapResult converts the data to the model, backend
 * errors are mapped, and firstOrError turns the first emission into a Single. The page size comes
 * from remote config on each call.
 */
package org.lorvalia.android.drive.book.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.RemoteConfigManager
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toTrip
import org.lorvalia.android.common.extension.toTripWithInvitations
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.fragment.TripFragment
import org.lorvalia.android.network.ErrorMapper

class TripService(
    private val apolloClient: ApolloClient,
    private val errorHandler: ErrorMapper,
    private val remoteConfig: RemoteConfigManager
) : Marker {
    /**
     * Queries the trip by id and builds a Trip that includes its invitations. firstOrError takes
     * the first Result and fails if the stream ends without one.
     */
    fun getTrip(id: String): Single<Result<Trip>> =
        Rx2Apollo.from(
            apolloClient.query(
                GetTripWithInvitationsByIdQuery
                    .builder()
                    .id(id)
                    .build()
            )
        )
            .compose<Result<GetTripWithInvitationsByIdQuery.Data>>(apolloToResult())
            .compose(mapResult {
                // Both it.trip and its invitations are asserted with !!, which throws when the
                // response lacks either of them.
                val tripFragment = it.trip!!.fragments.tripFragment
                tripFragment.toTripWithInvitations(it.trip.invitations!!.map { it.fragments.invitationFragment })
            })
            .compose<Result<Trip>>(errorHandler.mapBackendErrors())
            .firstOrError()

    /**
     * Pages begin at offset zero. For example, with a page size of 20, page 0 asks for offset 0
     * and page 2 asks for offset 40, each with limit 20.
     */
    fun getTripPage(trip: Trip, page: Int): Single<Result<List<Trip>>> {
        // The remote config value is read as a Long and narrowed to Int.
        val defaultPageSize = remoteConfig.getLong("config_page_size").toInt()

        return Rx2Apollo.from(
            apolloClient.query(
                GetTripWithRecommendationsQuery
                    .builder()
                    .id(trip.id)
                    .limit(defaultPageSize)
                    .offset(page * defaultPageSize)
                    .build()
            )
        )
            .compose<Result<GetTripWithRecommendationsQuery.Data>>(apolloToResult())
            .compose(mapResult {
                // The invitation ids come from the trip passed in, not from the query response,
                // and each recommendation's tripId is checked against this list.
                val invitationIds = trip.invitations.map(Trip::id)

                // Recommendations the trip already has an invitation for are left out
                it.trip!!
                    .recommendations()!!
                    .map { it.fragments().tripFragment }
                    .filterNot { invitationIds.contains(it.tripId) }
                    .map(TripFragment::toTrip)
            })
            .compose<Result<List<Trip>>>(errorHandler.mapBackendErrors())
            .firstOrError()
    }
}
