/*
 * Returns routes between two coordinates as a Single of Result, taken from either CommonDataSource
 * or CreateDriveInteractor according to an enum value fixed inside getRoutes.
 */
package org.lorvalia.android.drive.create.service

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import io.reactivex.functions.Function
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.data.source.CommonDataSource
import org.lorvalia.android.drive.model.Route

/**
 * Hides the route source from callers.
 * It exposes either the Google data source or the backend-driven solution.
 */
class GetRoutesInteractor(private val routesService: CommonDataSource,
                          private val createDriveInteractor: CreateDriveInteractor) : Marker {

    @Suppress("SimplifyWhenWithBooleanConstantCondition")
    fun getRoutes(origin: LatLng, destination: LatLng): Single<Result<List<Route>>> {
        // With the provider fixed to WUNDER, routes come from the backend query in
        // CreateDriveInteractor, and the @Suppress silences the warning about the constant
        // condition in the when.
        val provider = Provider.WUNDER
        return when (provider) {
            // This data source gives a bare list, so the two mappers wrap success and errors into
            // Result to match the other branch's return type.
            Provider.GOOGLE -> routesService.getRoutes(origin, destination)
                .map(RoutesSuccessMapper)
                .onErrorReturn(RoutesErrorMapper)
            Provider.WUNDER -> createDriveInteractor.getRoutes(
                origin, destination
            )
        }
    }

    enum class Provider {
        GOOGLE,
        WUNDER
    }

    private object RoutesSuccessMapper : Function<List<Route>, Result<List<Route>>> {
        override fun apply(it: List<Route>): Result<List<Route>> = Result.Success(it)
    }

    private object RoutesErrorMapper : Function<Throwable, Result<List<Route>>> {
        override fun apply(it: Throwable): Result<List<Route>> = Result.Failure(it)
    }
}
