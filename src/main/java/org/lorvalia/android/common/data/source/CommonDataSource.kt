package org.lorvalia.android.common.data.source

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Single
import org.lorvalia.android.drive.model.Route

/**
 * Route source that asks Google directly, as opposed to the backend. Unlike the backend path, it
 * gives the plain list of routes; failures come as errors of the Single.
 */
interface CommonDataSource {
    fun getRoutes(origin: LatLng, destination: LatLng): Single<List<Route>>
}
