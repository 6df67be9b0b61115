package org.lorvalia.android.di

import org.koin.dsl.module
import org.lorvalia.android.chat.contacts.ContactsListScreenPresenter
import org.lorvalia.android.chat.contacts.ContactsRepository
import org.lorvalia.android.chat.details.ConversationDetailsScreenPresenter
import org.lorvalia.android.chat.sharing.details.SharingDetailsPresenter
import org.lorvalia.android.chat.sharing.list.SharingListScreenPresenter
import org.lorvalia.android.chat.sharing.list.SharingRepository
import org.lorvalia.android.common.rx.RxLayerClient
import org.lorvalia.android.network.ErrorMapper
import org.lorvalia.android.onboarding.signup.service.SignUpService

/**
 * The newer chat screens: conversation details, the contacts picker and sharing a ride.
 */
val chatKoinModule = module {
    single { RxLayerClient(get()) }
    factory { ConversationDetailsScreenPresenter(get()) }
    factory { ContactsRepository(SignUpService(get(), ErrorMapper(get()))) }
    factory { ContactsListScreenPresenter(get()) }
    factory { SharingRepository(SignUpService(get(), ErrorMapper(get()))) }
    factory { SharingListScreenPresenter(get(), get(), get()) }
    factory { SharingDetailsPresenter(get(), get()) }
}
