/*
 * Split address of a prediction, which Moshi fills from the main_text and secondary_text JSON
 * keys.
 */
package org.lorvalia.android.drive.create.data

import com.squareup.moshi.Json

class PredictionAddressModel(@field:Json(name = "main_text") val mainText: String,
                             @field:Json(name = "secondary_text") val secondaryText: String)
