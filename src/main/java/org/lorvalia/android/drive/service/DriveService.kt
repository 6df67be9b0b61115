/*
 * Forwards trip actions to the booking, creation, lookup and dismiss-reason collaborators and
 * returns their results to the caller. Many calls attach onSuccessValue blocks that emit AppState
 * values on the shared StateRelay, and several also pass the result value to
 * PushNotificationStore.updateTripNotification. The chained blocks run in the order they are
 * written. The preferred trip role is kept in SharedPreferences under one key, stored as the enum
 * constant's name.
 */
package org.lorvalia.android.drive.service

import android.content.SharedPreferences
import com.google.maps.android.PolyUtil
import io.reactivex.Single
import org.lorvalia.android.analytics.AnalyticsTracker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.onSuccessValue
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.drive.active.RateTripWrapper
import org.lorvalia.android.drive.book.service.DismissReasonsRepository
import org.lorvalia.android.drive.book.service.TripBookingService
import org.lorvalia.android.drive.book.service.TripService
import org.lorvalia.android.drive.create.service.CreateDriveInteractor
import org.lorvalia.android.drive.model.Address
import org.lorvalia.android.drive.model.Route
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.model.TripRole
import org.lorvalia.android.notifications.service.PushNotificationStore
import java.util.Date

/**
 * Each collaborator is injected, so this class keeps no trip state of its own apart from the
 * preferred-role preference.
 */
class DriveService(private val interactor: TripBookingService,
                   private val interactorCreateDrive: CreateDriveInteractor,
                   private val interactorTripWithId: TripService,
                   private val recommendationsInteractor: DismissReasonsRepository,
                   private val preferences: SharedPreferences,
                   private val eventManager: StateRelay,
                   private val notificationService: PushNotificationStore,
                   private val eventTracker: AnalyticsTracker) {

    companion object {
        /**
         * Renaming this key makes roles that were already saved unreadable, and getPreferredRole
         * then falls back to PAX.
         */
        private const val KEY_PREFERRED_ROLE = "PREFERRED_ROLE"
    }


    // The route is sent as an encoded polyline
    fun updateTrip(trip: Trip) = interactorCreateDrive.updateTrip(
            trip.id,
            trip.origin,
            trip.destination,
            trip.time,
            trip.role,
            PolyUtil.encode(
                    trip.route.points.map { it.toLatLng() }
            )
    )


    fun createInvitation(userTrip: Trip, matchTrip: Trip) = interactor.createInvitation(userTrip, matchTrip).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    fun confirmInvitation(ownTrip: Trip, trip: Trip) = interactor.confirmInvitation(ownTrip, trip).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    fun cancelInvitation(ownTrip: Trip, trip: Trip) = interactor.cancelInvitation(ownTrip, trip).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    fun dismissInvitation(ownTrip: Trip, trip: Trip) = interactor.dismissInvitation(ownTrip, trip).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    /**
     * Despite the invitation-like parameters, this goes to the dismiss-reasons repository;
     * feedbackReason may be null and timedOut is forwarded as given.
     */
    fun fetchTrip(ownTrip: Trip, trip: Trip, feedbackReason: String?, timedOut: Boolean) = recommendationsInteractor.fetchTrip(ownTrip, trip, feedbackReason, timedOut).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    /**
     * Unlike fetchTrip, this has no onSuccessValue block, so it emits no state.
     */
    fun fetchDismissReasons() = recommendationsInteractor.fetchDismissReasons()

    /**
     * The second block receives the result value as it and hands it to the notification store
     * after the state has been emitted.
     */
    fun startTrip(ownTrip: Trip) = interactor.startTrip(ownTrip.id).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }.onSuccessValue {
        notificationService.updateTripNotification(it)
    }

    /**
     * Three chained blocks run in sequence on success: two emissions on the relay, in the order
     * written, and then the notification update.
     */
    fun finishTrip(ownTrip: Trip) = interactor.finishTrip(ownTrip.id).onSuccessValue {
        eventManager.emit(AppState.Idle)
    }.onSuccessValue {
        eventManager.emit(AppState.Failed)
    }.onSuccessValue {
        notificationService.updateTripNotification(it)
    }

    /**
     * Returns the booking service's Single unchanged, with no state emission or notification
     * update.
     */
    fun readyToPayTrip(id: String): Single<Result<Trip>> {
        return interactor.readyToPayTrip(id)
    }

    fun payTrip(id: String) = interactor.payTrip(id).onSuccessValue {
        eventManager.emit(AppState.Idle)
    }.onSuccessValue {
        eventManager.emit(AppState.Failed)
    }.onSuccessValue {
        notificationService.updateTripNotification(it)
    }

    /**
     * Both emissions happen inside one block, so observers see them back to back in this order.
     */
    fun rateTrips(tripID: String, list: List<RateTripWrapper>) = interactor.rateTrips(tripID, list).onSuccessValue {
        eventManager.emit(AppState.Failed)
        eventManager.emit(AppState.Stopped)
    }

    fun cancelTrip(id: String) = interactor.cancelTrip(id).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }.onSuccessValue {
        notificationService.updateTripNotification(it)
    }

    /**
     * The route is passed as a Route object, whereas updateTrip sends it as an encoded polyline
     * string.
     */
    fun createTrip(origin: Address, destination: Address, time: Date, tripRole: TripRole, route: Route): Single<Result<Trip>>
            = interactorCreateDrive.createTrip(origin, destination, time, tripRole, route).onSuccessValue {
        eventManager.emit(AppState.Failed)
    }

    /**
     * The non-null default makes the !! hold when no role is stored, but valueOf throws
     * IllegalArgumentException if the stored string matches no TripRole constant.
     */
    fun getPreferredRole() =
            TripRole.valueOf(preferences.getString(KEY_PREFERRED_ROLE, TripRole.PAX.name)!!)

    /**
     * apply() writes asynchronously, and a following getPreferredRole call reads the new value
     * from memory.
     */
    fun setPreferredRole(tripRole: TripRole) {
        preferences.edit()
                .putString(KEY_PREFERRED_ROLE, tripRole.name).apply()
    }


    fun getTrip(tripId: String) = interactorTripWithId.getTrip(tripId)

    /**
     * The trip and page number are passed straight through to the trip service, with no state
     * emission.
     */
    fun getTripPage(trip: Trip, page: Int) = interactorTripWithId.getTripPage(trip, page)

}
