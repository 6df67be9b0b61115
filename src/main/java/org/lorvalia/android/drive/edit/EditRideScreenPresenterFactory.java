/*
 * Builds EditRideScreenPresenter instances for dependency injection. It keeps five
 * constructor-argument providers plus a members injector; each get() pulls one value from every
 * provider, constructs a presenter with them, then runs the members injector on it before handing
 * it back. Nothing is cached here, so each call yields a separate presenter.
 */
package org.lorvalia.android.drive.edit;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.settings.car.data.CarRepository;

public final class EditRideScreenPresenterFactory implements Factory<EditRideScreenPresenter> {
  private final MembersInjector<EditRideScreenPresenter> membersInjector;

  private final Provider<StateRelay> stateRelayProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<DriveService> driveServiceProvider;

  private final Provider<CarRepository> carRepositoryProvider;

  private final Provider<Scheduler> schedulerProvider;

  public EditRideScreenPresenterFactory(
      MembersInjector<EditRideScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DriveService> driveServiceProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    // Null checks happen only when assertions are enabled; a null provider that gets through would
    // fail with a NullPointerException on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert stateRelayProvider != null;
    this.stateRelayProvider = stateRelayProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert driveServiceProvider != null;
    this.driveServiceProvider = driveServiceProvider;
    assert carRepositoryProvider != null;
    this.carRepositoryProvider = carRepositoryProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public EditRideScreenPresenter get() {
    // Arguments are fetched in constructor order, one get() per provider per call;
    // MembersInjectors.injectMembers runs the injector on the new presenter and returns that same
    // object, so with a no-op injector the result is just the constructed presenter.
    return MembersInjectors.injectMembers(
        membersInjector,
        new EditRideScreenPresenter(
            stateRelayProvider.get(),
            analyticsProvider.get(),
            driveServiceProvider.get(),
            carRepositoryProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Static entry point used by components; it only wraps the arguments in a new factory and does
   * not call any provider yet.
   */
  public static Factory<EditRideScreenPresenter> create(
      MembersInjector<EditRideScreenPresenter> membersInjector,
      Provider<StateRelay> stateRelayProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DriveService> driveServiceProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<Scheduler> schedulerProvider) {
    return new EditRideScreenPresenterFactory(
        membersInjector, stateRelayProvider, analyticsProvider, driveServiceProvider, carRepositoryProvider, schedulerProvider);
  }
}
