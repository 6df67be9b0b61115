/*
 * Draws a route on a Google map as two stacked polylines, a wide background line under a narrower
 * foreground line, styled by a RouteStyle whose resource ids are resolved once at construction.
 * show draws the whole route at once, while animateRoute starts both lines empty and a
 * ValueAnimator extends them step by step over one second. Drawing a new route first removes the
 * current lines and cancels the animator, so one instance shows one route at a time. show is
 * skipped while an animation runs, so it cannot replace a route being drawn.
 */
package org.lorvalia.android.common.map.route

import android.animation.ValueAnimator
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.animation.AccelerateDecelerateInterpolator
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import org.lorvalia.android.R
import org.lorvalia.android.common.extension.toLatLng
import org.lorvalia.android.drive.model.Route

class RouteAnimatedPolyline(context: Context,
                            map: GoogleMap,
                            baseZIndex: Int,
                            style: RouteStyle = RouteStyle.PrimaryRouteStyle,
                            private val geodesic: Boolean = true
) : RouteMapLayer(context, map) {
    private var foregroundPolyline: Polyline? = null
    private var backgroundPolyline: Polyline? = null

    private val routeColor = ContextCompat.getColor(context, style.foregroundColor)
    private val backgroundColor = ContextCompat.getColor(context, style.backgroundColor)
    private val routeWidth = context.resources.getDimension(style.width)
    private val backgroundWidth = context.resources.getDimension(style.backgroundWidth)
    private val zIndex = baseZIndex.toFloat()
    /**
     * Half a step below the foreground, so base 3 gives lines at 3 and 2.5, which keeps this
     * layer's wide line above a layer built with base 2.
     */
    private val backgroundZIndex = baseZIndex - 0.5f

    /**
     * Progress runs as a percentage from 0 to 100, which the update listener turns into a count of
     * route points.
     */
    private val animator = ValueAnimator.ofInt(0, 100).apply {
        duration = 1000
        interpolator = AccelerateDecelerateInterpolator()
    }

    fun show(route: Route) {
        // A running animation wins: a show call during it leaves the animated route in place and
        // draws nothing.
        if (!animator.isRunning) {
            clear()

            val coordinates = route.points.map { it.toLatLng() }
            backgroundPolyline = map.addPolyline(
                    PolylineOptions()
                            .addAll(coordinates)
                            .geodesic(geodesic)
                            .color(backgroundColor)
                            .width(backgroundWidth)
                            .zIndex(backgroundZIndex)
            )

            foregroundPolyline = map.addPolyline(
                    PolylineOptions()
                            .addAll(coordinates)
                            .color(routeColor)
                            .width(routeWidth)
                            .zIndex(zIndex)
            )
        }
    }

    fun animateRoute(route: Route, delay: Long = 0) {
        clear()

        val coordinates = route.points.map { it.toLatLng() }
        // Both lines start with no points, and the update listener below fills them in.
        backgroundPolyline = map.addPolyline(
                PolylineOptions()
                        .geodesic(geodesic)
                        .color(backgroundColor)
                        .width(backgroundWidth)
                        .zIndex(backgroundZIndex)
        )

        foregroundPolyline = map.addPolyline(
                PolylineOptions()
                        .color(routeColor)
                        .width(routeWidth)
                        .zIndex(zIndex)
        )

        animator.run {
            // Stopping the previous run and dropping its listener leaves only one listener, the
            // one bound to these coordinates and these new polylines.
            cancel()
            removeAllUpdateListeners()
            startDelay = delay
            // Extend both polylines with the share of route points matching the animation progress
            addUpdateListener { valueAnimator ->
                val points = backgroundPolyline!!.points
                // The background line's current point count records how far drawing has got.
                val currentZ = points.size
                val animatedValue = valueAnimator.animatedValue as Int
                // Example: 250 coordinates at progress 40 give 100, so with 80 points drawn,
                // points 80 up to 100 are appended. At 100, every coordinate is in.
                val newZ = (coordinates.size * animatedValue) / 100

                // Interpolated values can repeat between frames, so nothing is set when no new
                // point is due.
                if (currentZ < newZ) {
                    points.addAll(coordinates.subList(currentZ, newZ))
                    backgroundPolyline!!.points = points
                    foregroundPolyline!!.points = points
                }
            }

            start()
        }
    }

    /**
     * Also run by show and animateRoute before drawing. Removing the lines does not null the
     * fields.
     */
    fun clear() {
        animator.cancel()

        backgroundPolyline?.remove()
        foregroundPolyline?.remove()
    }

    /**
     * Holds resource ids, not resolved values. The polyline's constructor turns them into colors
     * and pixel widths.
     */
    sealed class RouteStyle(
            val foregroundColor: Int,
            val backgroundColor: Int,
            val width: Int,
            val backgroundWidth: Int
    ) {
        object PrimaryRouteStyle : RouteStyle(
                foregroundColor = R.color.route_blue,
                backgroundColor = R.color.route_blue_bg,
                width = R.dimen.drive_details_map_route_width,
                backgroundWidth = R.dimen.drive_details_map_route_background_width)

        /**
         * Shares its widths with the primary style and differs only in colors.
         */
        object AlternativeRouteStyle : RouteStyle(
                foregroundColor = R.color.route_alternative,
                backgroundColor = R.color.grey,
                width = R.dimen.drive_details_map_route_width,
                backgroundWidth = R.dimen.drive_details_map_route_background_width)
    }
}
