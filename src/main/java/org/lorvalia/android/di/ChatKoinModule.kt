package org.lorvalia.android.di

import io.reactivex.disposables.Disposables
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.lorvalia.android.chat.contacts.ContactsListScreenPresenter
import org.lorvalia.android.chat.contacts.ContactsRepository
import org.lorvalia.android.chat.details.ConversationDetailsScreenPresenter
import org.lorvalia.android.chat.sharing.details.SharingDetailsActivity
import org.lorvalia.android.chat.sharing.details.SharingDetailsPresenter
import org.lorvalia.android.chat.sharing.list.SharingListScreenPresenter
import org.lorvalia.android.chat.sharing.list.SharingRepository
import org.lorvalia.android.common.map.MapLayer
import org.lorvalia.android.common.map.markers.DriveMarkersLayer
import org.lorvalia.android.common.map.route.waypoints.WaypointsLayer
import org.lorvalia.android.common.rx.CompositeLifecycleDisposable
import org.lorvalia.android.common.rx.RxLayerClient
import org.lorvalia.android.common.rx.plusAssign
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
    // One map and its layers for each sharing details screen, which hands itself over.
    scope(named<SharingDetailsActivity>()) {
        scoped { MapLayer() }
        scoped { WaypointsLayer(get(), androidContext()) }
        scoped { DriveMarkersLayer(get(), androidContext()) }
    }
    factory { (screen: SharingDetailsActivity) -> mapOf(screen).get<MapLayer>() }
    factory { (screen: SharingDetailsActivity) -> mapOf(screen).get<WaypointsLayer>() }
    factory { (screen: SharingDetailsActivity) -> mapOf(screen).get<DriveMarkersLayer>() }
}

// The scope of the screen's map, closed when the screen is destroyed.
private fun Scope.mapOf(screen: SharingDetailsActivity) = getKoin().getScopeOrNull(screen.toString())
        ?: getKoin().createScope(screen.toString(), named<SharingDetailsActivity>()).also { scope ->
            CompositeLifecycleDisposable(screen) += Disposables.fromAction { scope.close() }
        }
