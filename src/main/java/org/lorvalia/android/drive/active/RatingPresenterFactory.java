/*
 * Builds a RatingPresenter on every get() by pulling a DriveService and a Scheduler from their
 * providers. The presenter is passed through a members injector before it is returned. The
 * component supplies a no-op injector, so the result is exactly the constructor-built presenter.
 */
package org.lorvalia.android.drive.active;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.drive.service.DriveService;

public final class RatingPresenterFactory implements Factory<RatingPresenter> {
    private final MembersInjector<RatingPresenter> membersInjector;
    private final Provider<DriveService> rideServiceProvider;
    private final Provider<Scheduler> schedulerProvider;

    @Override
    public RatingPresenter get() {
        return createRatingPresenter();
    }

    public RatingPresenterFactory(
            MembersInjector<RatingPresenter> membersInjector,
            Provider<DriveService> rideServiceProvider,
            Provider<Scheduler> schedulerProvider) {
        // These asserts only run with assertions enabled; otherwise a null provider surfaces later
        // as a NullPointerException in createRatingPresenter.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert rideServiceProvider != null;
        this.rideServiceProvider = rideServiceProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
    }

    public RatingPresenter createRatingPresenter() {
        // The service is fetched before the scheduler, and both are fetched before construction,
        // so a null from either AppComponent getter aborts before any presenter exists.
        return MembersInjectors.injectMembers(
                membersInjector,
                new RatingPresenter(rideServiceProvider.get(), schedulerProvider.get()));
    }

    public static Factory<RatingPresenter> create(
            MembersInjector<RatingPresenter> membersInjector,
            Provider<DriveService> rideServiceProvider,
            Provider<Scheduler> schedulerProvider) {
        return new RatingPresenterFactory(membersInjector, rideServiceProvider, schedulerProvider);
    }
}
