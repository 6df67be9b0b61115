/*
 * Three kinds of map route form a sealed hierarchy, so a `when` over MapRoute can cover every case
 * without an else branch.
 */
package org.lorvalia.android.drive.book.model

import org.lorvalia.android.common.map.route.RouteAnimatedPolyline
import org.lorvalia.android.drive.model.Coordinate
import org.lorvalia.android.drive.model.Route

sealed class MapRoute {
    data class WalkingRoute(
        val start: Coordinate,
        val end: Coordinate,
        val style: RouteAnimatedPolyline.RouteStyle
    ) : MapRoute()

    /**
     * Carries only a Route and no RouteStyle, unlike the walking and shared variants.
     */
    data class DriverRoute(
        val route: Route
    ) : MapRoute()

    data class SharedRoute(
        val route: Route,
        val style: RouteAnimatedPolyline.RouteStyle
    ) : MapRoute()
}
