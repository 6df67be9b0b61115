package org.lorvalia.android.drive.create.overview

import io.reactivex.Observable
import org.lorvalia.android.common.Resource
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.drive.create.common.DriveOverviewTripState
import org.lorvalia.android.drive.create.service.GetRoutesInteractor

// Brings a ride's state up to a route the overview can show: fetches the routes between its ends
// and keeps the chosen one when it is among them, else takes the first.
class RouteMigrationProcessor(private val routesInteractor: GetRoutesInteractor) {

    fun migrate(state: DriveOverviewTripState): Observable<Resource<DriveOverviewTripState>> {
        val origin = state.originLocation
        val destination = state.destinationLocation
        if (origin == null || destination == null) {
            return Observable.just(Resource.Failure(IllegalStateException("The ride has no origin or destination")))
        }
        return routesInteractor.getRoutes(origin.toLatLng(), destination.toLatLng())
            .toObservable()
            .map<Resource<DriveOverviewTripState>> { result ->
                when (result) {
                    is Result.Success -> {
                        val route = result.data.firstOrNull { it == state.selectedRoute } ?: result.data.firstOrNull()
                        if (route == null) Resource.Failure(IllegalStateException("No route between the ride's ends"))
                        else Resource.Success(state.copy(selectedRoute = route))
                    }
                    is Result.Failure -> Resource.Failure(result.throwable)
                }
            }
            .startWith(Resource.Loading)
    }
}
