/*
 * A single route, which keeps only its overview_polyline as a PolylineModel.
 */
package org.lorvalia.android.drive.create.data

import com.squareup.moshi.Json

class RouteModel(@field:Json(name = "overview_polyline") val overviewPolyline: PolylineModel)
