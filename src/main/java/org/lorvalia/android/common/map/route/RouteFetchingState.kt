package org.lorvalia.android.common.map.route

import org.lorvalia.android.common.service.routes.FetchRouteParam
import org.lorvalia.android.drive.model.Route

/** What a route fetch brought: the routes found for the asked param. */
sealed class RouteFetchingState {
    data class RouteFetchResult(val param: FetchRouteParam, val routes: List<Route>) : RouteFetchingState()
}
