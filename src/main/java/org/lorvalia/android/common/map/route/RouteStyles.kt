package org.lorvalia.android.common.map.route

/** How a route line is drawn. */
object RouteStyles {
    /** Default: the ride's own line; Solid: a plain line beside it. */
    enum class RouteRenderOptions { Default, Solid }
}
