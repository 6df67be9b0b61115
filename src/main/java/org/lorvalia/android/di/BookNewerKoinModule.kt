package org.lorvalia.android.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.markers.DriveMarkersLayer
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.drive.book.SelectPickupPointActivity
import org.lorvalia.android.drive.book.SelectPickupPointPresenter
import org.lorvalia.android.drive.book.service.GeocodeCache

/** The newer screens of a ride's booking: the pickup point picker and the SOS screen. */
val bookNewerKoinModule = module {
    single { GeocodeCache(get(), get(named("background"))) }
    factory { SelectPickupPointPresenter(get()) }
    // One map and its layers for each pickup point screen.
    scope(named<SelectPickupPointActivity>()) {
        scoped { MapLayer() }
        scoped { WaypointsLayer(get(), androidContext()) }
        scoped { DriveMarkersLayer(get(), androidContext()) }
    }
}
