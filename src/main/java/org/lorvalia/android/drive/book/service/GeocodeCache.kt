package org.lorvalia.android.drive.book.service

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import org.lorvalia.android.drive.create.service.GooglePlacesApi
import org.lorvalia.android.drive.model.Coordinate

class GeocodeCache(
    private val googlePlacesApi: GooglePlacesApi,
    private val ioScheduler: Scheduler
) {
    /**
     * One map is shared by all lookups. Each new entry emits an updated copy of that map, so
     * pending lookups check it again.
     */
    private val addressSubject = BehaviorSubject.createDefault(mutableMapOf<Coordinate, String>())

    fun lookupAddress(location: Coordinate): Maybe<String> {
        // Completes with the address once the map holds this location. If no address is ever
        // stored for it, the Maybe never emits.
        val observer = addressSubject
            .filter { location in it }
            .map { it.getValue(location) }
            .firstElement()

        // Only geocode locations that are not cached yet; failures or empty results are ignored
        if (location !in addressSubject.value!!) {
            // The query is "latitude, longitude", e.g. "52.5, 13.4". Only the first result's
            // formatted address is kept.
            googlePlacesApi
                .geocode("${location.latitude}, ${location.longitude}")
                .subscribeOn(ioScheduler)
                .flatMap { Observable.fromIterable(it.results).firstOrError() }
                .map { it.formattedAddress }
                .toObservable()
                .onErrorResumeNext { _: Throwable -> Observable.empty<String>() }
                .subscribe { address ->
                    synchronized(addressSubject) {
                        val map = addressSubject.value!!.toMutableMap()
                        map[location] = address
                        addressSubject.onNext(map)
                    }
                }
        }

        return observer
    }

    /**
     * Returns null when the location is not cached. This never starts a lookup.
     */
    fun getCachedAddress(location: Coordinate): String? {
        return addressSubject.value!![location]
    }
}
