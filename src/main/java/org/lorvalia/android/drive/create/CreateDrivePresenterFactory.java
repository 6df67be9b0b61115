/*
 * Creates CreateDrivePresenter instances for dependency injection in two stages: first the
 * constructor receives seven dependencies drawn from the stored providers, then the stored members
 * injector fills the presenter's injectable fields on that new object. The providers are held from
 * construction and queried afresh on every get(), so each presenter is built from whatever the
 * providers return at that moment. The static create method only forwards its arguments to the
 * constructor.
 */
package org.lorvalia.android.drive.create;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.drive.DrivePresenter;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class CreateDrivePresenterFactory implements Factory<CreateDrivePresenter> {
    /**
     * Applied after construction, so any field it sets is still unset while the
     * CreateDrivePresenter constructor runs.
     */
    private final MembersInjector<CreateDrivePresenter> membersInjector;

    private final Provider<DrivePresenter> drivePresenterProvider;

    private final Provider<Scheduler> schedulerProvider;

    /**
     * Supplies the PlacesService passed as the presenter's third constructor argument.
     */
    private final Provider<PlacesService> placesServiceProvider;

    private final Provider<DriveService> driveServiceProvider;

    private final Provider<UserSessionManager> userManagerProvider;

    private final Provider<CarRepository> carRepositoryProvider;

    private final Provider<AnalyticsTracker> analyticsProvider;

    public CreateDrivePresenterFactory(MembersInjector<CreateDrivePresenter> membersInjector, Provider<DrivePresenter> drivePresenterProvider, Provider<Scheduler> schedulerProvider, Provider<PlacesService> placesServiceProvider, Provider<DriveService> driveServiceProvider, Provider<UserSessionManager> userManagerProvider, Provider<CarRepository> carRepositoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        // Each assert rejects a null argument only when Java assertions are enabled; otherwise a
        // null is stored and surfaces as a NullPointerException on the first get().
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert drivePresenterProvider != null;
        this.drivePresenterProvider = drivePresenterProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert placesServiceProvider != null;
        this.placesServiceProvider = placesServiceProvider;
        assert driveServiceProvider != null;
        this.driveServiceProvider = driveServiceProvider;
        assert userManagerProvider != null;
        this.userManagerProvider = userManagerProvider;
        assert carRepositoryProvider != null;
        this.carRepositoryProvider = carRepositoryProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public CreateDrivePresenter get() {
        // Java evaluates the constructor arguments left to right, so the providers are queried in
        // the order drive presenter, scheduler, places service, drive service, user session
        // manager, car repository, analytics; MembersInjectors.injectMembers then runs the members
        // injector on the new presenter and returns that same instance.
        return MembersInjectors.<CreateDrivePresenter>injectMembers(membersInjector, new CreateDrivePresenter(drivePresenterProvider.get(), schedulerProvider.get(), placesServiceProvider.get(), driveServiceProvider.get(), userManagerProvider.get(), carRepositoryProvider.get(), analyticsProvider.get()));
    }

    public static Factory<CreateDrivePresenter> create(MembersInjector<CreateDrivePresenter> membersInjector, Provider<DrivePresenter> drivePresenterProvider, Provider<Scheduler> schedulerProvider, Provider<PlacesService> placesServiceProvider, Provider<DriveService> driveServiceProvider, Provider<UserSessionManager> userManagerProvider, Provider<CarRepository> carRepositoryProvider, Provider<AnalyticsTracker> analyticsProvider) {
        return new CreateDrivePresenterFactory(membersInjector, drivePresenterProvider, schedulerProvider, placesServiceProvider, driveServiceProvider, userManagerProvider, carRepositoryProvider, analyticsProvider);
    }
}
