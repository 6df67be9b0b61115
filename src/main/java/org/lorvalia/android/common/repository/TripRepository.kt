/*
 * Caches a single trip fetched from DriveService, hooking updateTripNotification onto each fetched
 * result, and reloads it when a TripUpdated event carries the current tripId.
 */
package org.lorvalia.android.common.repository

import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.onSuccessValue
import org.lorvalia.android.common.extension.reportError
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.service.DriveService
import org.lorvalia.android.notifications.service.PushNotificationStore

class TripRepository(private val driveService: DriveService,
                     private val notificationService: PushNotificationStore,
                     eventManager: StateRelay) : Repository<Trip>() {

    /**
     * Must be set before loading; only TripUpdated events whose id equals it trigger a reload.
     */
    var tripId: String? = null

    init {
        eventManager.observe()
                .ofType(AppState.TripUpdated::class.java)
                .filter { it.id == tripId }
                .subscribe { load() }
    }

    override fun getData(): Single<Result<Trip>> = tripId
            ?.let { id ->
                driveService.getTrip(id)
                        .onSuccessValue { notificationService.updateTripNotification(it) }
            }
            ?: kotlin.run {
                // Without an id, the error is reported and a never-completing Single is returned,
                // so no result is emitted.
                reportError("Trying to use TripRepository without setting id!")
                Single.never<Result<Trip>>()
            }
}
