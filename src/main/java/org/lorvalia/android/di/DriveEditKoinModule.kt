/*
 * Wires the drive editing screens: use cases, presenters and a repository as factories, one shared
 * preferred pickup times service, and two Koin scopes, one keyed by the stop overview activity and
 * one by the stops editor fragment. Within a scope, the map layer, waypoints layer and route
 * helper layer are each created once and shared by everything resolved from that scope. The route
 * helper combines a route fetching layer, whose map controller has an empty bounds source, with a
 * route selection layer.
 */
package org.lorvalia.android.di

import io.reactivex.Maybe
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.lorvalia.android.common.map.MapBoundsProvider
import org.lorvalia.android.common.map.MapController
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.route.RouteFetchingLayer
import org.lorvalia.android.common.map.route.RouteFetchingPresenter
import org.lorvalia.android.common.map.route.RouteHelperLayer
import org.lorvalia.android.common.map.route.RouteSelectionLayer
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.repository.events.EventRepository
import org.lorvalia.android.drive.edit.service.CancelRideUseCase
import org.lorvalia.android.drive.edit.service.FetchTripFeedItem
import org.lorvalia.android.drive.edit.service.SnoozeRideUseCase
import org.lorvalia.android.drive.edit.service.StartRideUseCase
import org.lorvalia.android.drive.service.PreferredPickupTimesService
import org.lorvalia.android.drive.snooze.SnoozeStartTripPresenter
import org.lorvalia.android.drive.stops.StopOverviewScreenActivity
import org.lorvalia.android.drive.stops.ManageStopsFragment
import org.lorvalia.android.drive.stops.ManageStopsScreenPresenter
import org.lorvalia.android.drive.edit.service.EditDriveService
import org.lorvalia.android.drive.create.service.IsRouteValidUseCase
import org.lorvalia.android.drive.stops.StopOverviewScreenPresenter

/** The newer drive screens: snooze or start a ride. */
val driveEditKoinModule = module {
    factory { StartRideUseCase(get()) }
    factory { SnoozeRideUseCase(get()) }
    factory { CancelRideUseCase(get()) }
    factory { FetchTripFeedItem(get()) }
    factory { EventRepository(get()) }
    // Resolves six dependencies by type from the loaded modules.
    factory { SnoozeStartTripPresenter(get(), get(), get(), get(), get(), get()) }
    // Single: every injection gets the same instance.
    single { PreferredPickupTimesService() }
    factory { StopOverviewScreenPresenter(get()) }
    // One map and its layers for each stop overview; the route fetch's loading card reads only the
    // padding of its (unattached) map controller.
    scope(named<StopOverviewScreenActivity>()) {
        scoped { MapLayer() }
        scoped { WaypointsLayer(get(), androidContext()) }
        scoped {
            // With Maybe.empty() the bounds provider has no map to measure. get(named("ui")) picks
            // the binding qualified as ui rather than another of the same type.
            val mapController = MapController(MapBoundsProvider(Maybe.empty(), get()), get(), get(named("ui")))
            val fetching = RouteFetchingLayer(androidContext(), RouteFetchingPresenter(get(), get(named("ui"))), mapController)
            // The fetching and selection layers are built here rather than registered, so each
            // scope instance gets its own pair.
            RouteHelperLayer(fetching, RouteSelectionLayer(get(), androidContext()), get())
        }
    }
    // The stops editor: its presenter saves through the ride's update; one map and its layers for each editor.
    factory { EditDriveService(get()) }
    factory { IsRouteValidUseCase() }
    factory { ManageStopsScreenPresenter(get(), get(), get(), get()) }
    // Same bindings as the stop overview scope, but keyed by the fragment class, so the editor
    // gets its own map and layers instead of sharing the activity's.
    scope(named<ManageStopsFragment>()) {
        scoped { MapLayer() }
        scoped { WaypointsLayer(get(), androidContext()) }
        scoped {
            val mapController = MapController(MapBoundsProvider(Maybe.empty(), get()), get(), get(named("ui")))
            val fetching = RouteFetchingLayer(androidContext(), RouteFetchingPresenter(get(), get(named("ui"))), mapController)
            RouteHelperLayer(fetching, RouteSelectionLayer(get(), androidContext()), get())
        }
    }
}
