/*
 * Creates SearchAddressPresenter instances for dependency injection: get() constructs the
 * presenter from five provider values, among them an RxJava Observable of Location updates and a
 * Scheduler. It then lets the stored members injector fill the presenter's injectable fields on
 * the new object before returning it. All providers are kept from construction and queried again
 * on every get() call, and create only forwards to the constructor.
 */
package org.lorvalia.android.drive.create;

import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Observable;
import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class SearchAddressPresenterFactory implements Factory<SearchAddressPresenter> {
    private final MembersInjector<SearchAddressPresenter> membersInjector;

    private final Provider<UserSessionManager> userManagerProvider;

    private final Provider<PlacesService> placesServiceProvider;

    /**
     * Yields an Observable of Location rather than a single Location, so the presenter is handed
     * the stream itself and get() never waits for a position fix.
     */
    private final Provider<Observable<Location>> locationProvider;

    private final Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;

    private final Provider<Scheduler> schedulerProvider;

    public SearchAddressPresenterFactory(MembersInjector<SearchAddressPresenter> membersInjector, Provider<UserSessionManager> userManagerProvider, Provider<PlacesService> placesServiceProvider, Provider<Observable<Location>> locationProvider, Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider, Provider<Scheduler> schedulerProvider) {
        // Null checks run only with Java assertions enabled; otherwise a null provider is stored
        // and surfaces as a NullPointerException in get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert placesServiceProvider != null;
        this.placesServiceProvider = placesServiceProvider;
        assert locationProvider != null;
        this.locationProvider = locationProvider;
        assert favoritePlaceRepositoryProvider != null;
        this.favoritePlaceRepositoryProvider = favoritePlaceRepositoryProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public SearchAddressPresenter get() {
        // Arguments are evaluated left to right, so the user session manager is requested first
        // and the scheduler last; field injection through MembersInjectors.injectMembers happens
        // only after the constructor returns.
        return MembersInjectors.<SearchAddressPresenter>injectMembers(membersInjector, new SearchAddressPresenter(userManagerProvider.get(), placesServiceProvider.get(), locationProvider.get(), favoritePlaceRepositoryProvider.get(), schedulerProvider.get()));
    }

    public static Factory<SearchAddressPresenter> create(MembersInjector<SearchAddressPresenter> membersInjector, Provider<UserSessionManager> userManagerProvider, Provider<PlacesService> placesServiceProvider, Provider<Observable<Location>> locationProvider, Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider, Provider<Scheduler> schedulerProvider) {
        return new SearchAddressPresenterFactory(membersInjector, userManagerProvider, placesServiceProvider, locationProvider, favoritePlaceRepositoryProvider, schedulerProvider);
    }
}
