/*
 * Pairs a coordinate with optional address text, which is null when unknown.
 */
package org.lorvalia.android.drive.model

import java.io.Serializable

data class Address(val coordinate: Coordinate, val address: String? = null) : Serializable
