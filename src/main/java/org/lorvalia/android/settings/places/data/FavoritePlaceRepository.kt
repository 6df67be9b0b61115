/*
 * Exposes the favorite places list and sends each save or delete to the service. getData fetches
 * the whole list. savePlace picks create or update from whether the place has an id. Each service
 * call that emits a result is followed by load().
 */
package org.lorvalia.android.settings.places.data

import io.reactivex.Single

import org.lorvalia.android.common.Result
import org.lorvalia.android.common.repository.Repository
import org.lorvalia.android.settings.places.service.FavoritePlaceService

class FavoritePlaceRepository(private val interactor: FavoritePlaceService) :
  Repository<List<FavoritePlace>>() {

  override fun getData(): Single<Result<List<FavoritePlace>>> = interactor.fetchFavoritePlaces()

  fun savePlace(place: FavoritePlace): Single<Result<FavoritePlace>> {
    val save = if (place.id == null) {
      interactor.createPlace(place)
    } else {
      interactor.updatePlace(place)
    }
    // doOnSuccess fires for any emitted Result, Result.Failure included, so only a Single error
    // skips load().
    return save.doOnSuccess { load() }
  }

  fun deletePlace(place: FavoritePlace): Single<Result<Unit>> =
    if (place.id == null) {
      // A place without an id is rejected here, with no network call and no load().
      Single.just(Result.Failure(IllegalArgumentException("Can't delete place without id: $place")))
    } else {
      interactor.deleteFavoritePlace(place.id).doOnSuccess { load() }
    }
}
