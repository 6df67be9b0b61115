/*
 * One stop on a route; time defaults to null, isTimeCustomised to false.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable
import java.util.Date

data class TripWaypoint(
        val address: Address,
        val time: Date? = null,
        val isTimeCustomised: Boolean = false
) : Serializable
