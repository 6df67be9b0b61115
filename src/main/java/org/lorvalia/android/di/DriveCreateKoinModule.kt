/*
 * Binds the create overview's presenter, interactors, route processor and BLoC as factories, so
 * each injection builds a new instance and no state is shared between screens.
 */
package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.drive.create.overview.CreateDriveOverviewPresenter
import org.lorvalia.android.drive.create.overview.DriveOverviewBLoC
import org.lorvalia.android.drive.create.overview.RouteMigrationProcessor
import org.lorvalia.android.drive.create.service.CreateDriveInteractor
import org.lorvalia.android.drive.create.service.GetRoutesInteractor
import org.lorvalia.android.network.ErrorMapper

/** The create overview: its presenter, the routes it fetches, and the overview's BLoC. */
val driveCreateKoinModule = module {
    // Each interactor gets its own ErrorMapper, built from an injected dependency.
    factory { CreateDriveInteractor(get(), ErrorMapper(get())) }
    factory { GetRoutesInteractor(get(), get()) }
    factory { RouteMigrationProcessor(get()) }
    factory { CreateDriveOverviewPresenter(get()) }
    factory { DriveOverviewBLoC() }
}
