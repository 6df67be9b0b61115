/*
 * Draws a star marker on a map marker layer for each favourite place, and redraws whenever the
 * repository publishes a settled list. loadFavoritePlaces subscribes only if the session is not
 * logged out. Each list clears the layer on the main scheduler, then adds one marker per place.
 * dispose ends the subscription.
 */
package org.lorvalia.android.common.map.favorites

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import org.lorvalia.android.common.auth.unwrapData
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.drive.create.MapMarkers
import org.lorvalia.android.settings.places.data.FavoritePlace
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository
import org.lorvalia.android.user.di.UserSessionManager

class FavoritePlacesPresenter2(
        private val userService: UserSessionManager,
        private val markersLayer: MapMarkers,
        private val repository: FavoritePlaceRepository,
        private val mainScheduler: Scheduler
) {

    private val disposables = CompositeDisposable()

    fun loadFavoritePlaces() {
        if (!userService.isLoggedOut()) {
            // Only IDLE states pass, so loading states cause no redraw. The clear runs once per
            // list, before flatMap splits it. A list of three places therefore gives one clear and
            // three markers, and places removed from the list vanish from the map.
            repository.observeData()
                    .filter { it.state == Repository.State.IDLE }
                    .map { it.data }
                    .unwrapData()
                    .observeOn(mainScheduler)
                    .doOnNext { removeAllMarkers() }
                    .flatMap { Observable.fromIterable(it) }
                    .subscribe { drawFavoriteMarker(it) }
                    .addTo(disposables)
        }
    }

    private fun drawFavoriteMarker(place: FavoritePlace) {
        val coordinate = place.address.coordinate
        // The place id goes to the marker layer with the marker, and a null id throws here.
        markersLayer.addStarMarker(coordinate, place.id!!)
    }

    private fun removeAllMarkers() {
        markersLayer.clear()
    }

    /**
     * clear() leaves the composite reusable, so loadFavoritePlaces can subscribe again later.
     */
    fun dispose() = disposables.clear()
}
