package org.lorvalia.android.drive.edit.service

import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date
import java.util.concurrent.TimeUnit
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.service.DriveService

/** The ride, as the backend has it now. */
class FetchTripFeedItem(private val driveService: DriveService) {
    fun execute(tripId: String): Single<Result<Trip>> = driveService.getTrip(tripId)
}

/** Starts the ride now; a failure comes out as the stream's error. */
class StartRideUseCase(private val driveService: DriveService) {
    fun execute(tripId: String): Single<Trip> =
        driveService.getTrip(tripId).map { it.orThrow() }
            .flatMap { trip -> driveService.startTrip(trip) }
            .map { it.orThrow() }
}

/** Cancels the ride; a failure comes out as the stream's error. */
class CancelRideUseCase(private val driveService: DriveService) {
    fun execute(tripId: String, @Suppress("UNUSED_PARAMETER") allRides: Boolean): Single<Trip> =
        driveService.cancelTrip(tripId).map { it.orThrow() }
}

data class SnoozeRideRequest(val tripId: String, val minutes: Int)

/** Puts the ride's departure, and with it its reminder, the given minutes later. */
class SnoozeRideUseCase(private val driveService: DriveService) {
    fun execute(request: SnoozeRideRequest): Observable<Trip> =
        driveService.getTrip(request.tripId).map { it.orThrow() }
            .flatMap { trip ->
                val snoozed = trip.copy(time = Date(trip.time.time + TimeUnit.MINUTES.toMillis(request.minutes.toLong())))
                driveService.updateTrip(snoozed).map { it.orThrow() }.map { snoozed }
            }
            .toObservable()
}

private fun <T> Result<T>.orThrow(): T = when (this) {
    is Result.Success -> data
    is Result.Failure -> throw throwable
}
