/*
 * Moshi reads the address from the JSON key formatted_address through the field annotation.
 */
package org.lorvalia.android.drive.create.data

import com.squareup.moshi.Json

class GeocodeResult(@field:Json(name = "formatted_address") val formattedAddress: String)
