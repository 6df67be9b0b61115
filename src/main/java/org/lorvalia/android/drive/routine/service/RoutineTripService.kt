/*
 * Reads and writes trip templates on a GraphQL backend through Apollo and converts them into
 * RoutineTrip values. Each method builds one query or mutation, wraps it into an Observable with
 * Rx2Apollo and passes it through apolloToResult. It then uses mapResult to turn the returned
 * tripTemplateFragment into a RoutineTrip. The three mutations also compose
 * errorHandler.mapBackendErrors, which fetchTrips does not. firstOrError ends every chain, so
 * callers get a Single with the first emitted Result, or an error if nothing is emitted.
 */
package org.lorvalia.android.drive.routine.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.google.maps.android.PolyUtil
import io.reactivex.Single
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.extension.toLocationInput
import org.lorvalia.android.common.extension.toRole
import org.lorvalia.android.common.extension.toRoutineTrip
import org.lorvalia.android.createtriptemplate.CreateTripTemplateMutation
import org.lorvalia.android.createtriptemplate.DeleteTripTemplateMutation
import org.lorvalia.android.createtriptemplate.GetTripTemplatesQuery
import org.lorvalia.android.createtriptemplate.UpdateTripTemplateMutation
import org.lorvalia.android.drive.routine.model.Day.*
import org.lorvalia.android.drive.routine.model.RoutineTrip
import org.lorvalia.android.network.ErrorMapper

class RoutineTripService(
        private val apolloClient: ApolloClient,
        private val errorHandler: ErrorMapper
) : Marker {

    /**
     * Requests every template with no arguments and converts each list entry, keeping the server's
     * order.
     */
    fun fetchTrips(): Single<Result<List<RoutineTrip>>> =
            Rx2Apollo.from(apolloClient.query(GetTripTemplatesQuery
                    .newBuilder()
                    .build()))
                    .compose(apolloToResult())
                    .compose(mapResult {
                        // The !! throws if tripTemplates is absent from the response; each entry
                        // is read through the same fragment the mutations return.
                        it.tripTemplates!!.map { it.fragments.tripTemplateFragment.toRoutineTrip() }
                    })
                    .firstOrError()

    /**
     * The trip's own id and active field are ignored: active is sent as true whenever at least one
     * day is chosen, and seats is always 1. Each day becomes its own boolean, so days [MONDAY,
     * FRIDAY] sends monday and friday as true, the other five as false, and active as true; an
     * empty list sends all seven as false and active as false.
     */
    fun createTrip(routineTrip: RoutineTrip): Single<Result<RoutineTrip>> =
            Rx2Apollo.from(apolloClient.mutate(CreateTripTemplateMutation
                    .builder()
                    .setActive(routineTrip.days.isNotEmpty())
                    .setOrigin(routineTrip.origin!!.toLocationInput())
                    .setDestination(routineTrip.destination!!.toLocationInput())
                    .setStartDate(routineTrip.startDate)
                    .setEndDate(routineTrip.endDate)
                    .setMonday(routineTrip.days.contains(MONDAY))
                    .setTuesday(routineTrip.days.contains(TUESDAY))
                    .setWednesday(routineTrip.days.contains(WEDNESDAY))
                    .setThursday(routineTrip.days.contains(THURSDAY))
                    .setFriday(routineTrip.days.contains(FRIDAY))
                    .setSaturday(routineTrip.days.contains(SATURDAY))
                    .setSunday(routineTrip.days.contains(SUNDAY))
                    .setRole(routineTrip.role.toRole().name)
                    .setTime(routineTrip.time)
                    .setRoutePolyline(PolyUtil.encode(routineTrip.route!!.points.map { it.toLatLng() }))
                    .setSeats(1)
                    .build()))
                    .compose(apolloToResult())
                    .compose(mapResult {
                        // The returned trip is built from the server response rather than from the
                        // input, and a missing payload or template throws at !!.
                        it.createTripTemplate!!.tripTemplate!!.fragments.tripTemplateFragment.toRoutineTrip()
                    })
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()

    /**
     * Sends the same fields as createTrip plus the required id, but takes active from the trip
     * itself, so a trip with no days can still be sent as active.
     */
    fun updateTrip(routineTrip: RoutineTrip): Single<Result<RoutineTrip>> =
            Rx2Apollo.from(apolloClient.mutate(UpdateTripTemplateMutation
                    .builder()
                    .setId(routineTrip.id!!)
                    .setActive(routineTrip.active)
                    .setOrigin(routineTrip.origin!!.toLocationInput())
                    .setDestination(routineTrip.destination!!.toLocationInput())
                    .setStartDate(routineTrip.startDate)
                    .setEndDate(routineTrip.endDate)
                    .setMonday(routineTrip.days.contains(MONDAY))
                    .setTuesday(routineTrip.days.contains(TUESDAY))
                    .setWednesday(routineTrip.days.contains(WEDNESDAY))
                    .setThursday(routineTrip.days.contains(THURSDAY))
                    .setFriday(routineTrip.days.contains(FRIDAY))
                    .setSaturday(routineTrip.days.contains(SATURDAY))
                    .setSunday(routineTrip.days.contains(SUNDAY))
                    .setRole(routineTrip.role.toRole().name)
                    .setTime(routineTrip.time)
                    .setRoutePolyline(PolyUtil.encode(routineTrip.route!!.points.map { it.toLatLng() }))
                    .setSeats(1)
                    .build()))
                    .compose(apolloToResult())
                    .compose(mapResult {
                        // The updated template from the response is returned, and a null payload
                        // or template throws at !!.
                        it.updateTripTemplate!!.tripTemplate!!.fragments.tripTemplateFragment.toRoutineTrip()
                    })
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()

    /**
     * Deletes by id alone, so only id has to be non-null here; no other field of the trip passed
     * in is read.
     */
    fun deleteTrip(routineTrip: RoutineTrip): Single<Result<RoutineTrip>> =
            Rx2Apollo.from(apolloClient.mutate(
                    DeleteTripTemplateMutation
                            .newBuilder()
                            .id(routineTrip.id!!)
                            .build()))
                    .compose(apolloToResult())
                    .compose(mapResult {
                        // The response carries the deleted template, which is converted and
                        // returned in the same way as in the other mutations.
                        it.deleteTripTemplate!!.tripTemplate!!.fragments.tripTemplateFragment.toRoutineTrip()
                    })
                    .compose(errorHandler.mapBackendErrors())
                    .firstOrError()
}
