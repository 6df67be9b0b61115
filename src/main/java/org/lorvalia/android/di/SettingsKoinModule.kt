package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.settings.emergency.ContactsInteractor
import org.lorvalia.android.settings.emergency.EmergencyContactsScreenPresenter

/** The settings screens of the newer generation. */
val settingsKoinModule = module {
    single { ContactsInteractor(get()) }
    factory { EmergencyContactsScreenPresenter(get()) }
}
