/*
 * Holds one address component, with long and short names and type tags mapped by Moshi from
 * snake_case JSON keys; the companion lists tag values to compare against types.
 */
package org.lorvalia.android.drive.create.data

import com.squareup.moshi.Json

class AddressComponent(
    @field:Json(name = "long_name") val longName: String,
    @field:Json(name = "short_name") val shortName: String,
    @field:Json(name = "types") val types: List<String>
) {

    companion object {
        const val TYPE_STREET_NUMBER = "street_number"
        const val TYPE_POSTAL_CODE = "postal_code"
        const val TYPE_PREMISE = "premise"
        const val TYPE_SUBLOCALITY = "sublocality"
        const val TYPE_LOCALITY = "locality"
        const val TYPE_COUNTRY = "country"
        const val TYPE_ROUTE = "route"
    }
}
