/*
 * Contract for place lookups: autocomplete predictions near an optional location, a place's
 * coordinates, and an address for coordinates; only reverseGeocode returns a bare String rather
 * than a Result.
 */
package org.lorvalia.android.drive.create.service

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import org.lorvalia.android.common.Result
import org.lorvalia.android.drive.create.data.Prediction

interface PlacesService {
    fun autocomplete(query: String, location: LatLng?): Single<Result<List<Prediction>>>

    fun getPlaceLocation(placeId: String): Single<Result<LatLng>>

    fun reverseGeocode(latLng: LatLng): Single<String>
}
