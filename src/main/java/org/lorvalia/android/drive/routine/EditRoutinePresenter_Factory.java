/*
 * Builds EditRoutinePresenter instances in two stages. get pulls one value from each of five
 * providers and passes them to the presenter's constructor. It then hands the new object to the
 * stored MembersInjector, so field-injected members are filled only after construction. Each get
 * call asks every provider again and returns a new presenter, and the factory itself keeps no
 * instance. create is a static shortcut that wraps the constructor.
 */
package org.lorvalia.android.drive.routine;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.drive.routine.service.RoutineTripService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.settings.car.data.CarRepository;

import javax.inject.Provider;

public final class EditRoutinePresenter_Factory implements Factory<EditRoutinePresenter> {

  /**
   * Applied after the constructor has run, so the presenter is fully constructed before any of its
   * fields are injected.
   */
  private final MembersInjector<EditRoutinePresenter> membersInjector;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<RoutineTripService> routineTripServiceProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<CarRepository> carRepositoryProvider;

  private final Provider<DriveService> driveServiceProvider;

  public EditRoutinePresenter_Factory(MembersInjector<EditRoutinePresenter> membersInjector,
      Provider<Scheduler> schedulerProvider, Provider<RoutineTripService> routineTripServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<DriveService> driveServiceProvider) {
    // Asserts are skipped unless assertions are enabled; a null provider would then fail only when
    // get calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert routineTripServiceProvider != null;
    this.routineTripServiceProvider = routineTripServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert carRepositoryProvider != null;
    this.carRepositoryProvider = carRepositoryProvider;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
  }

  @Override
  public EditRoutinePresenter get() {
    // MembersInjectors.injectMembers applies the injector to the instance and returns that same
    // instance, which is what get returns. The providers are called in argument order: scheduler,
    // trip service, analytics, car repository, then drive service.
    return MembersInjectors.injectMembers(
        membersInjector,
        new EditRoutinePresenter(
            schedulerProvider.get(),
            routineTripServiceProvider.get(),
            analyticsProvider.get(),
            carRepositoryProvider.get(),
            driveServiceProvider.get()));
  }

  public static Factory<EditRoutinePresenter> create(
      MembersInjector<EditRoutinePresenter> membersInjector,
      Provider<Scheduler> schedulerProvider, Provider<RoutineTripService> routineTripServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<DriveService> driveServiceProvider) {
    return new EditRoutinePresenter_Factory(
        membersInjector,
        schedulerProvider,
        routineTripServiceProvider,
        analyticsProvider,
        carRepositoryProvider,
        driveServiceProvider);
  }
}
