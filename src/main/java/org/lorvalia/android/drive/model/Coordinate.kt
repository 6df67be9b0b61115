/*
 * A serializable latitude and longitude pair; both default to 0.0 when omitted.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

data class Coordinate(val latitude: Double = 0.0, val longitude: Double = 0.0) : Serializable
