/*
 * Applies an edit in three steps: it reads the ride back, copies the edited ends, time and route
 * onto it, and saves the result. The stream starts with Loading and ends with one Success or
 * Failure. An error thrown at any step also becomes a Failure.
 */
package org.lorvalia.android.drive.edit.service

import io.reactivex.Observable
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.edit.EditableTrip
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.drive.service.DriveService

/** Saves the edited places, time and route of a ride (UpdateDrive) over the ride the backend has. */
class EditDriveService(private val driveService: DriveService) {
    fun editTrip(editableTrip: EditableTrip): Observable<Resource<Trip>> =
        driveService.getTrip(editableTrip.id)
            .flatMap { fetched ->
                when (fetched) {
                    is Result.Failure -> io.reactivex.Single.just<Resource<Trip>>(Resource.Failure(fetched.throwable))
                    is Result.Success -> {
                        // Only these four fields change, and a null edited route keeps the
                        // backend's route.
                        val trip = fetched.data.copy(origin = editableTrip.origin, destination = editableTrip.destination,
                            time = editableTrip.time, route = editableTrip.route ?: fetched.data.route)
                        // Success carries the trip built here, not any body that the update
                        // returns.
                        driveService.updateTrip(trip).map<Resource<Trip>> { updated ->
                            when (updated) {
                                is Result.Success -> Resource.Success(trip)
                                is Result.Failure -> Resource.Failure(updated.throwable)
                            }
                        }
                    }
                }
            }
            .onErrorReturn { Resource.Failure(it) }
            .toObservable()
            .startWith(Resource.Loading)
}
