package org.lorvalia.android.di

import android.support.v4.app.FragmentActivity
import io.reactivex.disposables.Disposables
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.TypeQualifier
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
    // One map and its layers for each sharing details screen.
    scope(named<SharingDetailsActivity>()) {
        scoped { MapLayer() }
        scoped { WaypointsLayer(get(), androidContext()) }
        scoped { DriveMarkersLayer(get(), androidContext()) }
    }
    // The map and its layers of the screen that hands itself over, from its map scope.
    factory { (screen: FragmentActivity) -> mapOf(screen).get<MapLayer>() }
    factory { (screen: FragmentActivity) -> mapOf(screen).get<WaypointsLayer>() }
    factory { (screen: FragmentActivity) -> mapOf(screen).get<DriveMarkersLayer>() }
}

// The map scope of the screen (one named by the screen's class), closed when the screen is destroyed.
private fun Scope.mapOf(screen: FragmentActivity) = getKoin().getScopeOrNull(screen.toString())
        ?: getKoin().createScope(screen.toString(), TypeQualifier(screen::class)).also { scope ->
            CompositeLifecycleDisposable(screen) += Disposables.fromAction { scope.close() }
        }
