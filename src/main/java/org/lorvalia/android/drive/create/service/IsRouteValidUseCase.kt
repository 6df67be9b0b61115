package org.lorvalia.android.drive.create.service

import io.reactivex.Observable
import org.lorvalia.android.common.Resource
import org.lorvalia.android.drive.model.Route

/** A ride can be made along a route that joins at least two points. */
class IsRouteValidUseCase {
    fun execute(route: Route): Observable<Resource<Route>> = Observable.just(
        if (route.points.size >= 2) Resource.Success(route)
        else Resource.Failure(IllegalArgumentException("The route joins no two points"))
    )
}
