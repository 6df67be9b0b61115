/*
 * Keeps the trip list cached in a Repository, fetching it from TripHistoryService and reloading it
 * whenever the shared StateRelay reports a Stopped app state.
 */
package org.lorvalia.android.common.repository

import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.drive.model.Trip
import org.lorvalia.android.history.service.TripHistoryService

class HistoryRepository(private val interactor: TripHistoryService,
                        eventManager: StateRelay) : Repository<List<Trip>>() {

   init {
       eventManager.observe()
               .filter { it is AppState.Stopped }
               .subscribe { load() }
   }

    override fun getData() = interactor.fetchTrips()
}
