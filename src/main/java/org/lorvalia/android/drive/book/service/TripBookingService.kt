/*
 * Sends trip and invitation mutations to a GraphQL backend through Apollo and turns each response
 * into a Trip. Every method follows the same chain: build a mutation, wrap the call with
 * Rx2Apollo, convert it with apolloToResult, map the payload to a Trip inside mapResult, pass it
 * through the ErrorMapper's mapBackendErrors, and take the first emission as a Single. The four
 * invitation methods build the Trip with toTripFromInvitation, seen from the caller's own trip.
 * The six trip methods build it with toTripWithInvitations, using the returned trip's fragment and
 * its invitation fragments. The class holds no state beyond the injected client and error mapper.
 */
package org.lorvalia.android.drive.book.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toTripFromInvitation
import org.lorvalia.android.common.extension.toTripWithInvitations
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.drive.active.RateTripWrapper
import org.lorvalia.android.drive.active.finishtrip.FinishTripMutation
import org.lorvalia.android.drive.active.finishtrip.PayTripMutation
import org.lorvalia.android.drive.active.finishtrip.RateTripsMutation
import org.lorvalia.android.drive.active.finishtrip.ReadyToPayTripMutation
import org.lorvalia.android.drive.active.finishtrip.StartTripMutation
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.type.RatingInput

/**
 * The Apollo client is used for every request, and the error mapper is applied to every result
 * stream.
 */
class TripBookingService(private val apolloClient: ApolloClient, private val errorHandler: ErrorMapper) : Marker {

    /**
     * Confirms the invitation attached to trip and returns that invitation, built as a Trip
     * relative to ownTrip.
     */
    fun confirmInvitation(ownTrip: Trip, trip: Trip): Single<Result<Trip>> {
        // trip.invitation!! is evaluated when the method is called, before anything subscribes. A
        // trip without an invitation therefore throws right away instead of producing an error
        // inside the Single.
        return Rx2Apollo.from(apolloClient.mutate(ConfirmInvitationMutation.builder().id(trip.invitation!!.id).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.confirmInvitation!!.invitation!!.fragments.invitationFragment.toTripFromInvitation(ownTrip) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The roles decide the ids. For example, if own trip "a" is not DAX and match "b" is DAX,
     * offerId is "b" and requestId is "a".
     */
    fun createInvitation(ownTrip: Trip, matchTrip: Trip): Single<Result<Trip>> {
        // The DAX-role trip's id always goes into setOfferId and the other trip's id into setRequestId.
        // For example, a DAX own trip "a" matched with "b" sends offerId "a" and requestId "b"; with
        // the roles swapped it sends offerId "a" and requestId "b" again.
        return Rx2Apollo.from(apolloClient.mutate(CreateInvitationMutation.builder()
            .setOfferId(if (ownTrip.role == TripRole.DAX) ownTrip.id else matchTrip.id)
            .setRequestId(if (ownTrip.role == TripRole.DAX) matchTrip.id else ownTrip.id)
            .build()))
            .compose(apolloToResult())
            .compose(mapResult { it.createInvitation!!.invitation!!.fragments().invitationFragment().toTripFromInvitation(ownTrip) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Besides the invitation id, this sends ownTrip.id to say which side cancels.
     */
    fun cancelInvitation(ownTrip: Trip, trip: Trip): Single<Result<Trip>> {
        // As in confirmInvitation, a null invitation on trip throws here, when the method is
        // called.
        return Rx2Apollo.from(apolloClient.mutate(CancelInvitationMutation.builder()
            .setId(trip.invitation!!.id)
            .setOwnTripId(ownTrip.id)
            .build()))
            .compose(apolloToResult())
            .compose(mapResult { it.cancelInvitation!!.invitation!!.fragments().invitationFragment().toTripFromInvitation(ownTrip) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Same shape as cancelInvitation: the invitation id from trip and the caller's own trip id.
     */
    fun dismissInvitation(ownTrip: Trip, trip: Trip): Single<Result<Trip>> {
        return Rx2Apollo.from(apolloClient.mutate(DismissInvitationMutation.builder()
            .id(trip.invitation!!.id)
            .ownTripId(ownTrip.id)
            .build()))
            .compose(apolloToResult())
            .compose(mapResult { it.dismissInvitation!!.invitation!!.fragments().invitationFragment().toTripFromInvitation(ownTrip) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Trip lifecycle calls take only the trip id and return the updated trip together with all of
     * its invitations.
     */
    fun startTrip(tripID: String): Single<Result<Trip>> {
        // The explicit cast assumes the data is StartTripMutation.Data. Any other type, or any
        // null field along the path, throws inside the mapResult lambda.
        return Rx2Apollo.from(apolloClient.mutate(StartTripMutation.builder().setTripID(tripID).build()))
            .compose(apolloToResult())
            .compose(mapResult { (it as StartTripMutation.Data).startTrip!!.trip!!.fragments.tripFragment.toTripWithInvitations(it.startTrip!!.trip!!.invitations!!.map { it.fragments.invitationFragment }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The accessors here are method calls such as finishTrip() and trip(), but the mapping matches
     * startTrip.
     */
    fun finishTrip(tripID: String): Single<Result<Trip>> {
        return Rx2Apollo.from(apolloClient.mutate(FinishTripMutation.builder().tripID(tripID).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.finishTrip()!!.trip()!!.fragments().tripFragment().toTripWithInvitations(it.finishTrip()!!.trip()!!.invitations()!!.map { it.fragments().invitationFragment() }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Moves the trip into the ready-to-pay step and maps the response the same way as startTrip.
     */
    fun readyToPayTrip(tripID: String): Single<Result<Trip>> {
        return Rx2Apollo.from(apolloClient.mutate(ReadyToPayTripMutation.builder().setTripID(tripID).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.readyToPayTrip!!.trip!!.fragments.tripFragment.toTripWithInvitations(it.readyToPayTrip!!.trip!!.invitations!!.map { it.fragments.invitationFragment }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * The payload is cast to PayTripMutationData before the trip and its invitations are read.
     */
    fun payTrip(tripID: String): Single<Result<Trip>> {
        return Rx2Apollo.from(apolloClient.mutate(PayTripMutation.builder().setTripID(tripID).build()))
            .compose(apolloToResult())
            .compose(mapResult { (it as PayTripMutation.PayTripMutationData).payTrip()!!.trip()!!.fragments().tripFragment().toTripWithInvitations(it.payTrip()!!.trip()!!.invitations()!!.map { it.fragments().invitationFragment() }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * Uses newBuilder() rather than builder() but otherwise follows the same chain.
     */
    fun cancelTrip(tripID: String): Single<Result<Trip>> {
        return Rx2Apollo.from(apolloClient.mutate(CancelTripMutation.newBuilder().setTripID(tripID).build()))
            .compose(apolloToResult())
            .compose(mapResult { it.cancelTrip!!.trip!!.fragments.tripFragment.toTripWithInvitations(it.cancelTrip!!.trip!!.invitations!!.map { it.fragments.invitationFragment }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }

    /**
     * tripID names the trip that is returned, while each wrapper rates its own wrapped trip.
     */
    fun rateTrips(tripID: String, list: List<RateTripWrapper>): Single<Result<Trip>> {
        // Each wrapper becomes one RatingInput carrying its rating, its comment and the id of its
        // trip. An empty list sends an empty list of inputs.
        return Rx2Apollo.from(apolloClient.mutate(RateTripsMutation.builder()
            .setTripID(tripID)
            .setRateTripInputs(list.map { RatingInput.builder().rating(it.rating).comment(it.comment).tripId(it.trip.id).build() })
            .build()))
            .compose(apolloToResult())
            .compose(mapResult { it.rateTrips!!.trip!!.fragments.tripFragment.toTripWithInvitations(it.rateTrips!!.trip!!.invitations!!.map { it.fragments.invitationFragment }) })
            .compose(errorHandler.mapBackendErrors())
            .firstOrError()
    }
}
