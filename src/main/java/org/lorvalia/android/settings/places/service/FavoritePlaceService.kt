/*
 * Turns the places GraphQL query and mutations into RxJava Singles of Result. Each method builds
 * an Apollo call and wraps it with Rx2Apollo. It then converts the Apollo response into a Result,
 * maps the payload to domain objects and passes it through the error mapper's backend-error step.
 * Finally it keeps only the first emission with firstOrError, which errors if the stream completes
 * without one. Callers choose between create and update themselves, and nothing here keeps state
 * between calls.
 */
package org.lorvalia.android.settings.places.service

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Single

import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.apolloToResult
import org.lorvalia.android.common.extension.toFavoritePlace
import org.lorvalia.android.common.extension.toFavoritePlaceTypeName
import org.lorvalia.android.common.extension.toLocationInput
import org.lorvalia.android.common.mapResult
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.settings.places.data.FavoritePlace

class FavoritePlaceService(
  private val apolloClient: ApolloClient,
  private val errorHandler: ErrorMapper
) : Marker {

  fun fetchFavoritePlaces(): Single<Result<List<FavoritePlace>>> =
    Rx2Apollo.from(apolloClient.query(GetPlacesQuery.builder().build()))
      .compose(apolloToResult())
      .compose(mapResult<GetPlacesQuery.Data, List<FavoritePlace>> {
        val results = mutableListOf<FavoritePlace>()
        // places!! throws when the response has no list. Entries whose fragment converts to null
        // are skipped, so three fragments with one unconvertible yield a list of two.
        it.places!!.forEach {
          val favoritePlace = it.fragments.placeFragment.toFavoritePlace()
          if (favoritePlace != null) results.add(favoritePlace)
        }
        results
      })
      .compose(errorHandler.mapBackendErrors())
      .firstOrError()

  fun createPlace(place: FavoritePlace): Single<Result<FavoritePlace>> {
    // The mutation sends no id, and the returned place is built from the server's response rather
    // than from the argument.
    val mutation = CreatePlaceMutation.builder().setName(place.title).setType(place.type.toFavoritePlaceTypeName()).setLocation(place.address.toLocationInput()).build()
    return Rx2Apollo.from(apolloClient.mutate(mutation))
      .compose(apolloToResult())
      .compose(mapResult { it.createPlace!!.place!!.fragments.placeFragment.toFavoritePlace() })
      .compose(errorHandler.mapBackendErrors())
      .firstOrError()
  }

  /**
   * Success carries Unit because the mutation's payload is discarded.
   */
  fun deleteFavoritePlace(id: String): Single<Result<Unit>> =
    Rx2Apollo.from(apolloClient.mutate(DeletePlaceMutation.builder().setId(id).build()))
      .compose(apolloToResult())
      .compose(mapResult { Unit })
      .compose(errorHandler.mapBackendErrors())
      .firstOrError()

  fun updatePlace(place: FavoritePlace): Single<Result<FavoritePlace>> {
    // place.id!! throws while the mutation is built, before any request is made, if the id is
    // null. Only saved places may be passed, which savePlace checks.
    val mutation = UpdatePlaceMutation.builder()
      .setId(place.id!!)
      .setName(place.title)
      .setType(place.type.toFavoritePlaceTypeName())
      .setLocation(place.address.toLocationInput())
      .build()
    return Rx2Apollo.from(apolloClient.mutate(mutation))
      .compose(apolloToResult())
      .compose(mapResult { it.updatePlace!!.place!!.fragments().placeFragment.toFavoritePlace() })
      .compose(errorHandler.mapBackendErrors())
      .firstOrError()
  }
}
