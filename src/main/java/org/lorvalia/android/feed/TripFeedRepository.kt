/*
 * Supplies the trip feed list by passing getData through to TripFeedService, and reloads it
 * whenever the StateRelay emits a trip-update or failure state.
 */
package org.lorvalia.android.feed

import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.common.repository.store.AppState
import org.lorvalia.android.common.repository.store.StateRelay
import org.lorvalia.android.drive.model.TripFeedItem
import org.lorvalia.android.feed.service.TripFeedService

class TripFeedRepository(private val tripsInteractor: TripFeedService,
                         eventManager: StateRelay): Repository<List<TripFeedItem>>() {

    init {
        // Subscribed once at construction: every TripUpdated or Failed state triggers the
        // inherited load(), and all other states are dropped.
        eventManager.observe()
                .filter { it is AppState.TripUpdated || it is AppState.Failed }
                .subscribe { load() }
    }

    override fun getData(): Single<Result<List<TripFeedItem>>> {
        return tripsInteractor.loadTripFeed()
    }

}
