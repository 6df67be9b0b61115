/*
 * Produces RoutineListPresenter objects. get calls the trip-service, analytics and scheduler
 * providers in that order, constructs a presenter from the results, then applies the stored
 * MembersInjector to it and returns it. Every get builds a new presenter, and the factory keeps
 * only the providers. create is a static wrapper around the constructor.
 */
package org.lorvalia.android.drive.routine;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.drive.routine.service.RoutineTripService;

import javax.inject.Provider;

public final class RoutineListPresenter_Factory implements Factory<RoutineListPresenter> {

  private final MembersInjector<RoutineListPresenter> membersInjector;

  private final Provider<RoutineTripService> routineTripServiceProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<Scheduler> schedulerProvider;

  public RoutineListPresenter_Factory(MembersInjector<RoutineListPresenter> membersInjector,
      Provider<RoutineTripService> routineTripServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<Scheduler> schedulerProvider) {
    // These null checks depend on assertions being enabled at run time; without them a null
    // argument is stored and only fails when get uses it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert routineTripServiceProvider != null;
    this.routineTripServiceProvider = routineTripServiceProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RoutineListPresenter get() {
    // The argument order here differs from EditRoutinePresenter_Factory, where the scheduler comes
    // first, and it follows this presenter's constructor.
    return MembersInjectors.injectMembers(
        membersInjector,
        new RoutineListPresenter(
            routineTripServiceProvider.get(), analyticsProvider.get(), schedulerProvider.get()));
  }

  public static Factory<RoutineListPresenter> create(
      MembersInjector<RoutineListPresenter> membersInjector,
      Provider<RoutineTripService> routineTripServiceProvider,
      Provider<AnalyticsTracker> analyticsProvider, Provider<Scheduler> schedulerProvider) {
    return new RoutineListPresenter_Factory(
        membersInjector, routineTripServiceProvider, analyticsProvider, schedulerProvider);
  }
}
