package org.lorvalia.android.drive.model

import java.io.Serializable

/**
 * The order of points is kept, and an empty list is allowed.
 */
data class Route(val points: List<Coordinate>) : Serializable
