package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.common.EmailValidator
import org.lorvalia.android.settings.emergency.ContactsInteractor
import org.lorvalia.android.settings.emergency.EmergencyContactsScreenPresenter
import org.lorvalia.android.settings.verification.VerificationsInteractor
import org.lorvalia.android.settings.verification.WorkplaceVerificationPresenter

/** The settings screens of the newer generation. */
val settingsKoinModule = module {
    single { ContactsInteractor(get()) }
    factory { EmergencyContactsScreenPresenter(get()) }
    single { VerificationsInteractor(get()) }
    factory { WorkplaceVerificationPresenter(EmailValidator(get()), get()) }
}
