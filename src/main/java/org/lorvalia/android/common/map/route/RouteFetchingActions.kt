/*
 * Actions for route fetching, as BookAction subtypes: Fetch carries a FetchRouteParam, while
 * Cancel and Retry carry nothing.
 */
package org.lorvalia.android.common.map.route

import org.lorvalia.android.common.service.routes.FetchRouteParam
import org.lorvalia.android.drive.book.BookAction

sealed class RouteFetchingActions : BookAction() {

    data class Fetch(val routeParam: FetchRouteParam) : RouteFetchingActions()

    object Cancel : RouteFetchingActions()

    object Retry : RouteFetchingActions()
}
