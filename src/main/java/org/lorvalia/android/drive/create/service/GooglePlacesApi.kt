/*
 * Declares Retrofit GET endpoints for place autocomplete, place details, directions and reverse
 * geocoding, each returning an RxJava Single of the parsed response. Default parameters fill in
 * the radius, the alternatives flag and the key, so callers pass only the place-specific values.
 */
package org.lorvalia.android.drive.create.service

import io.reactivex.Single
import org.lorvalia.android.drive.create.data.AutoCompleteResponse
import org.lorvalia.android.drive.create.data.GeocodeResponse
import org.lorvalia.android.drive.create.data.PlaceDetailsResponse
import org.lorvalia.android.drive.create.data.RouteResponseModel
import retrofit2.http.GET
import retrofit2.http.Query

interface GooglePlacesApi {
    /**
     * Location may be null, and Retrofit leaves a null query value out of the URL; radius defaults
     * to 100000.
     */
    @GET("/maps/api/place/autocomplete/json")
    fun getPredictions(@Query("input") input: String,
                       @Query("location") location: String?,
                       @Query("radius") radius: Int = 100000,
                       @Query("key") key: String = ApiKeys.placesKey): Single<AutoCompleteResponse>

    @GET("/maps/api/place/details/json")
    fun getDetails(@Query("reference") reference: String,
                   @Query("key") key: String = ApiKeys.placesKey): Single<PlaceDetailsResponse>

    /**
     * Alternatives defaults to true, which asks for more than one route between origin and
     * destination.
     */
    @GET("/maps/api/directions/json")
    fun getRoutes(@Query("origin") origin: String,
                  @Query("destination") destination: String,
                  @Query("alternatives") alternatives: Boolean = true,
                  @Query("key") key: String = ApiKeys.directionsKey): Single<RouteResponseModel>

    /**
     * Latlng is sent as a "lat, lng" string, which the repository builds from a LatLng.
     */
    @GET("/maps/api/geocode/json")
    fun geocode(@Query("latlng") location: String,
                @Query("key") key: String = ApiKeys.geocodeKey): Single<GeocodeResponse>
}
