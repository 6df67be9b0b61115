/*
 * Dagger factory that assembles a DriveService from eight dependencies: booking and trip services,
 * the drive-creation interactor, dismiss reasons, SharedPreferences, a StateRelay, the push
 * notification store and the analytics tracker. The constructor only stores providers, and no
 * dependency is resolved until get() calls each provider in turn. get() passes the results to the
 * DriveService constructor in the same order as the fields are declared. create() is a static
 * shortcut to the constructor.
 */
package org.lorvalia.android.drive.service;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.drive.book.service.DismissReasonsRepository;
import org.lorvalia.android.drive.book.service.TripBookingService;
import org.lorvalia.android.drive.book.service.TripService;
import org.lorvalia.android.drive.create.service.CreateDriveInteractor;
import org.lorvalia.android.notifications.service.PushNotificationStore;

public final class DriveServiceFactory implements Factory<DriveService> {
    private final Provider<TripBookingService> bookServiceProvider;
    private final Provider<CreateDriveInteractor> createDriveInteractorProvider;
    private final Provider<TripService> tripServiceProvider;
    private final Provider<DismissReasonsRepository> dismissReasonsRepositoryProvider;
    /**
     * SharedPreferences comes from the Android platform and is handed to DriveService unchanged.
     */
    private final Provider<SharedPreferences> preferencesProvider;
    private final Provider<StateRelay> stateRelayProvider;
    private final Provider<PushNotificationStore> notificationsProvider;
    private final Provider<AnalyticsTracker> analyticsProvider;

    /**
     * Parameters arrive in the same order that create() passes them and get() forwards them. The
     * assert checks are skipped unless assertions are enabled.
     */
    public DriveServiceFactory(Provider<TripBookingService> bookServiceProvider, Provider<CreateDriveInteractor> createDriveInteractorProvider, Provider<TripService> tripServiceProvider, Provider<DismissReasonsRepository> dismissReasonsRepositoryProvider, Provider<SharedPreferences> preferencesProvider, Provider<StateRelay> stateRelayProvider, Provider<PushNotificationStore> notificationsProvider, Provider<AnalyticsTracker> analyticsProvider) {
        assert bookServiceProvider != null;
        this.bookServiceProvider = bookServiceProvider;
        assert createDriveInteractorProvider != null;
        this.createDriveInteractorProvider = createDriveInteractorProvider;
        assert tripServiceProvider != null;
        this.tripServiceProvider = tripServiceProvider;
        assert dismissReasonsRepositoryProvider != null;
        this.dismissReasonsRepositoryProvider = dismissReasonsRepositoryProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert stateRelayProvider != null;
        this.stateRelayProvider = stateRelayProvider;
        assert notificationsProvider != null;
        this.notificationsProvider = notificationsProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public DriveService get() {
        // Every call resolves all eight providers again and builds a new DriveService. Whether the
        // dependencies themselves are shared between calls depends on how each provider is scoped.
        return new DriveService(bookServiceProvider.get(), createDriveInteractorProvider.get(), tripServiceProvider.get(), dismissReasonsRepositoryProvider.get(), preferencesProvider.get(), stateRelayProvider.get(), notificationsProvider.get(), analyticsProvider.get());
    }

    /**
     * Static factory used in place of the constructor; it forwards the eight providers without any
     * change.
     */
    public static Factory<DriveService> create(Provider<TripBookingService> bookServiceProvider, Provider<CreateDriveInteractor> createDriveInteractorProvider, Provider<TripService> tripServiceProvider, Provider<DismissReasonsRepository> dismissReasonsRepositoryProvider, Provider<SharedPreferences> preferencesProvider, Provider<StateRelay> stateRelayProvider, Provider<PushNotificationStore> notificationsProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new DriveServiceFactory(bookServiceProvider, createDriveInteractorProvider, tripServiceProvider, dismissReasonsRepositoryProvider, preferencesProvider, stateRelayProvider, notificationsProvider, analyticsProvider);
    }
}
