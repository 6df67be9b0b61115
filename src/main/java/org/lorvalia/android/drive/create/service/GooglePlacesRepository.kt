/*
 * Turns the place endpoints into PlacesService calls that subscribe on the injected io scheduler
 * and reduce responses to predictions, coordinates or address text through small stateless
 * Function objects. Autocomplete and getPlaceLocation wrap the data with wrapSingleData and turn
 * any error that reaches onErrorReturn into Result.Failure. The public getSuggestions and
 * getLatLngForReference instead pass errors on in the Single. Reverse geocoding never errors and
 * falls back to a formatted coordinate string.
 */
package org.lorvalia.android.drive.create.service

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function
import org.lorvalia.android.common.Marker
import org.lorvalia.android.common.Result
import org.lorvalia.android.common.auth.wrapSingleData
import org.lorvalia.android.common.extension.toCoordinateString
import org.lorvalia.android.drive.create.data.AutoCompleteResponse
import org.lorvalia.android.drive.create.data.Location
import org.lorvalia.android.drive.create.data.PlaceDetailsResponse
import org.lorvalia.android.drive.create.data.Prediction

class GooglePlacesRepository(private val googlePlacesApi: GooglePlacesApi,
                             private val ioScheduler: Scheduler) : Marker, PlacesService {

    /**
     * Uses four decimals and a comma with a space; for example, 52.52 and 13.405 give "52.5200,
     * 13.4050". String.format follows the default locale, so the decimal mark can differ.
     */
    private fun formatLatLng(latLng: LatLng): String = String.format("%.4f, %.4f", latLng.latitude, latLng.longitude)

    // Falls back to the formatted coordinates when no address is found or the request fails.
    override fun reverseGeocode(location: LatLng): Single<String> =
            googlePlacesApi.geocode("${location.latitude}, ${location.longitude}")
                    .subscribeOn(ioScheduler)
                    .map {
                        // Only the first result's formatted address is used, and an empty list
                        // gives the coordinate text.
                        if (it.results.isNotEmpty()) it.results[0].formattedAddress else formatLatLng(location)
                    }
                    .onErrorReturnItem(formatLatLng(location))

    /**
     * A single stateless instance that turns any Throwable into a failed prediction result, shared
     * by every call.
     */
    private object ErrorToPredictionsResult : Function<Throwable, Result<List<Prediction>>> {
        override fun apply(t: Throwable) = Result.Failure<List<Prediction>>(t)
    }

    override fun autocomplete(locationName: String, location: LatLng?): Single<Result<List<Prediction>>> =
            getSuggestions(locationName, location)
                    .wrapSingleData()
                    .onErrorReturn(ErrorToPredictionsResult)

    /**
     * Sends the coordinate string from toCoordinateString, or null when no location is known.
     */
    fun getSuggestions(locationName: String, location: LatLng?): Single<List<Prediction>> =
            googlePlacesApi.getPredictions(locationName, location?.toCoordinateString())
                    .subscribeOn(ioScheduler)
                    .map(AutoCompleteToPredictions)

    /**
     * The same pattern as the prediction error mapper, but for coordinate results.
     */
    private object ErrorToLatLngResult : Function<Throwable, Result<LatLng>> {
        override fun apply(t: Throwable) = Result.Failure<LatLng>(t)
    }

    override fun getPlaceLocation(reference: String): Single<Result<LatLng>> =
            getLatLngForReference(reference)
                    .wrapSingleData()
                    .onErrorReturn(ErrorToLatLngResult)

    /**
     * Fetches details by reference and then maps in two steps: first to result.geometry.location,
     * then to a LatLng with the same lat and lng.
     */
    fun getLatLngForReference(reference: String): Single<LatLng> =
            googlePlacesApi.getDetails(reference)
                    .subscribeOn(ioScheduler)
                    .map(PlaceDetailsToLocation)
                    .map(LocationToLatLng)

    private object AutoCompleteToPredictions : Function<AutoCompleteResponse, List<Prediction>> {
        override fun apply(t: AutoCompleteResponse): List<Prediction> = t.predictions
    }

    private object PlaceDetailsToLocation : Function<PlaceDetailsResponse, Location> {
        override fun apply(t: PlaceDetailsResponse): Location = t.result.geometry.location
    }

    private object LocationToLatLng : Function<Location, LatLng> {
        override fun apply(t: Location): LatLng = with(t) { LatLng(lat, lng) }
    }
}
