package org.lorvalia.android.common.module

import io.reactivex.Scheduler
import org.lorvalia.android.common.data.source.CommonDataSource
import org.lorvalia.android.common.data.places.PlacesSourceImpl
import org.lorvalia.android.drive.create.service.GooglePlacesApi

/**
 * Provides the places CommonDataSource as a PlacesSourceImpl built from the GooglePlacesApi and
 * the given scheduler.
 */
class PlacesModule {

    fun providePlacesSource(googlePlacesApi: GooglePlacesApi, ioScheduler: Scheduler): CommonDataSource =
            PlacesSourceImpl(googlePlacesApi, ioScheduler)
}
