package org.lorvalia.android.drive.create.service

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import org.lorvalia.android.common.Result

// The address of a map position, through the places service's reverse geocoding.
class AddressService(private val placesService: PlacesService) {

    fun fromLocation(location: LatLng): Single<Result<String>> =
        placesService.reverseGeocode(location)
            .map<Result<String>> { Result.Success(it) }
            .onErrorReturn { Result.Failure(it) }
}
