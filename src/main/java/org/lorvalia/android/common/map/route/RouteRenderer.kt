package org.lorvalia.android.common.map.route

/** What the route layers draw besides the line. */
object RouteRenderer {
    /** The kind of a ride's place: where it starts or where it ends. */
    enum class MarkerType {
        Origin,
        Destination
    }
}
