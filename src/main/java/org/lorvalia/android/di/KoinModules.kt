package org.lorvalia.android.di

import org.koin.core.module.Module
import org.lorvalia.android.Navigator
import org.lorvalia.android.analytics.EventTracker
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The Koin side of the app's wiring, for the screens that inject through Koin. It hands out the
 * objects of the app component, so both kinds of screens share one session, one state relay and
 * one set of repositories. The two schedulers share a type and are told apart by name; the
 * context comes from androidContext in startKoin.
 */
fun koinModules(component: AppComponent): List<Module> = listOf(module {
    single(named("ui")) { component.getUiScheduler() }
    single(named("background")) { component.getBackgroundScheduler() }
    single { component.getAnalyticsTracker() }
    single { component.getRxLocation() }
    single { component.getEmailPattern() }
    single { component.getLayerAuthManager() }
    single { component.getAppConfig() }
    single { component.getStateRelay() }
    single { component.getWalletRepository() }
    single { component.getTransactionGroupsRepository() }
    single { component.getCarRepository() }
    single { component.getSettingsRepository() }
    single { component.getTripRepository() }
    single { component.getHistoryRepository() }
    single { component.getFeedRepository() }
    single { component.getChatService() }
    single { component.getPlacesStore() }
    single { component.getDriveService() }
    single { component.getUserSession() }
    single { component.getNotificationService() }
    single { component.getApolloClient() }
    single { component.getSharedPreferences() }
    single { component.getNetworkClient() }
    single { component.getPlacesService() }
    single { component.getRoutesDataSource() }
    single { component.getGooglePlacesApi() }
    single { component.getReferralManager() }
    single { Navigator() }
    single { EventTracker(get()) }
    single { component.getLocationUpdates() }
}, driveEditKoinModule, settingsKoinModule, onboardingKoinModule, activeDriveKoinModule, chatKoinModule, bookNewerKoinModule,
    driveCreateKoinModule, profileKoinModule)
