package org.lorvalia.android.common.data.places

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.PolyUtil
import io.reactivex.Scheduler
import io.reactivex.Single
import org.lorvalia.android.common.data.source.CommonDataSource
import org.lorvalia.android.common.extension.toCoordinate
import org.lorvalia.android.common.extension.toCoordinateString
import org.lorvalia.android.drive.create.service.GooglePlacesApi
import org.lorvalia.android.drive.model.Route

/**
 * Reads routes from the Google Directions API, one Route per alternative, each decoded from its
 * overview polyline. The request runs on the given scheduler.
 */
class PlacesSourceImpl(private val googlePlacesApi: GooglePlacesApi,
                       private val ioScheduler: Scheduler) : CommonDataSource {

    override fun getRoutes(origin: LatLng, destination: LatLng): Single<List<Route>> =
            googlePlacesApi.getRoutes(origin.toCoordinateString(), destination.toCoordinateString())
                    .subscribeOn(ioScheduler)
                    .map { response ->
                        response.routes.map { route ->
                            Route(PolyUtil.decode(route.overviewPolyline.points).map(LatLng::toCoordinate))
                        }
                    }
}
