/*
 * Wires the rating and ride summary screens to their presenters, using an AppComponent for the
 * drive service and UI scheduler. A caller sets the AppComponent on the Builder, calls build(),
 * then calls inject on each activity. The constructor assembles the provider chain once. Nothing
 * is cached, so every inject call builds a fresh presenter, and the rating presenter also re-reads
 * the service and scheduler from the AppComponent.
 */
package org.lorvalia.android.drive.active;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.service.DriveService;

public final class DaggerActiveDriveComponent implements RideNavigator {
    /**
     * Assigned once in initialize and never reassigned; the order of assignment there matters
     * because factories capture these references when they are created.
     */
    private Provider<Scheduler> schedulerProvider;
    private Provider<DriveService> rideServiceProvider;
    private Provider<RatingPresenter> ratingPresenterProvider;
    private MembersInjector<RatingActivity> ratingActivityMembersInjector;
    private Provider<RideSummaryPresenter> rideSummaryPresenterProvider;
    private MembersInjector<RideSummaryActivity> rideSummaryActivityMembersInjector;

    /**
     * The assert only runs when assertions are enabled; build() has already rejected a missing
     * AppComponent, so the builder is always complete here.
     */
    private DaggerActiveDriveComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Dependencies must be assigned before the objects that consume them. Both AppComponent-backed
     * providers come before RatingPresenterFactory.create, and the presenter providers come before
     * the activity injectors, otherwise those would capture null providers.
     */
    private void initialize(final Builder builder) {
        this.rideSummaryPresenterProvider = RideSummaryPresenterFactory.create(MembersInjectors.<RideSummaryPresenter>noOp());
        // These wrappers keep only the AppComponent reference; its getters are not called until
        // get() runs.
        this.rideServiceProvider = new RideServiceProvider(builder.appComponent);
        this.schedulerProvider = new SchedulerProvider(builder.appComponent);
        this.ratingPresenterProvider = RatingPresenterFactory.create(MembersInjectors.<RatingPresenter>noOp(), rideServiceProvider, schedulerProvider);
        this.rideSummaryActivityMembersInjector = RideSummaryActivityMembersInjector.create(rideSummaryPresenterProvider);
        this.ratingActivityMembersInjector = RatingActivityMembersInjector.create(ratingPresenterProvider);
    }

    @Override
    public void inject(RideSummaryActivity rideSummaryActivity) {
        // Sets the activity's presenter to a newly built RideSummaryPresenter; a null activity
        // throws NullPointerException.
        rideSummaryActivityMembersInjector.injectMembers(rideSummaryActivity);
    }

    @Override
    public void inject(RatingActivity ratingActivity) {
        // Each call builds a new RatingPresenter, so injecting the same activity twice replaces
        // its presenter.
        ratingActivityMembersInjector.injectMembers(ratingActivity);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public RideNavigator build() {
            // An AppComponent must have been supplied; without one, build() fails here with
            // IllegalStateException.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerActiveDriveComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument throws NullPointerException from this call, so the error surfaces at
            // the setter; calling it again replaces the earlier value.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Adapts AppComponent.getDriveService to a Provider; a null result throws NullPointerException
     * instead of reaching a presenter.
     */
    private static class RideServiceProvider implements Provider<DriveService> {
        private final AppComponent appComponent;

        RideServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public DriveService get() {
            return provideRideService();
        }

        public DriveService provideRideService() {
            return Preconditions.checkNotNull(appComponent.getDriveService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Same pattern as RideServiceProvider, but it supplies the UI scheduler from getUiScheduler.
     */
    private static class SchedulerProvider implements Provider<Scheduler> {
        private final AppComponent appComponent;

        SchedulerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Scheduler get() {
            return provideScheduler();
        }

        public Scheduler provideScheduler() {
            return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
