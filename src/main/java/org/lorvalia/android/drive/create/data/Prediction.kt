/*
 * One autocomplete suggestion: its reference, full description, and structured address read from
 * structured_formatting.
 */
package org.lorvalia.android.drive.create.data

import com.squareup.moshi.Json

class Prediction(val reference: String, val description: String,
                 @field:Json(name = "structured_formatting") val address: PredictionAddressModel)
