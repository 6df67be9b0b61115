/*
 * Registers the live ride tracking services as singletons, so every injection gets the same
 * instance.
 */
package org.lorvalia.android.di

import com.google.firebase.database.FirebaseDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.lorvalia.android.drive.service.RealtimeDatabaseService
import org.lorvalia.android.notifications.system.SystemNotificationManager

/** What live tracking during a ride injects. */
val activeDriveKoinModule = module {
    single { SystemNotificationManager(androidContext()) }
    // Wraps the default FirebaseDatabase instance returned by getInstance().
    single { RealtimeDatabaseService(FirebaseDatabase.getInstance()) }
}
