package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.common.repository.events.EventRepository
import org.lorvalia.android.drive.edit.service.CancelRideUseCase
import org.lorvalia.android.drive.edit.service.FetchTripFeedItem
import org.lorvalia.android.drive.edit.service.SnoozeRideUseCase
import org.lorvalia.android.drive.edit.service.StartRideUseCase
import org.lorvalia.android.drive.snooze.SnoozeStartTripPresenter

/** The newer drive screens: snooze or start a ride. */
val driveEditKoinModule = module {
    factory { StartRideUseCase(get()) }
    factory { SnoozeRideUseCase(get()) }
    factory { CancelRideUseCase(get()) }
    factory { FetchTripFeedItem(get()) }
    factory { EventRepository(get()) }
    factory { SnoozeStartTripPresenter(get(), get(), get(), get(), get(), get()) }
}
