/*
 * Declares the newer settings screens' Koin definitions. Interactors are single, so one instance
 * serves every injection, and presenters and the BLoC are factory, new for each screen.
 */
package org.lorvalia.android.di

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import org.lorvalia.android.common.EmailValidator
import org.lorvalia.android.settings.account.DeleteAccountBLoC
import org.lorvalia.android.settings.emergency.ContactsInteractor
import org.lorvalia.android.settings.emergency.EmergencyContactsScreenPresenter
import org.lorvalia.android.settings.privacy.PhonePrivacyPresenter
import org.lorvalia.android.settings.privacy.service.PrivacyInteractor
import org.lorvalia.android.settings.verification.SendVerificationFlowPresenter
import org.lorvalia.android.settings.verification.VerificationsInteractor
import org.lorvalia.android.settings.verification.WorkplaceVerificationPresenter

/** The settings screens of the newer generation. */
val settingsKoinModule = module {
    single { ContactsInteractor(get()) }
    factory { EmergencyContactsScreenPresenter(get()) }
    // As a single, this interactor holds androidContext(), the context passed to startKoin, for
    // the container's lifetime.
    single { VerificationsInteractor(get(), androidContext()) }
    // EmailValidator is created inline, a new one for each presenter, rather than defined in Koin.
    factory { WorkplaceVerificationPresenter(EmailValidator(get()), get()) }
    factory { DeleteAccountBLoC(get()) }
    single { PrivacyInteractor(get(), get()) }
    factory { PhonePrivacyPresenter(get(), get()) }
    factory { SendVerificationFlowPresenter(get()) }
}
