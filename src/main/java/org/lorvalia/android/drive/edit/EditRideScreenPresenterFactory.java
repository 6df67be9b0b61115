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

  private final Provider<StateRelay> repositoryProvider;

  private final Provider<AnalyticsTracker> analyticsProvider;

  private final Provider<DriveService> tripServiceProvider;

  private final Provider<CarRepository> carSettingsProvider;

  private final Provider<v> schedulerProvider;

  public EditRideScreenPresenterFactory(
      MembersInjector<EditRideScreenPresenter> membersInjector,
      Provider<StateRelay> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DriveService> tripServiceProvider,
      Provider<CarRepository> carSettingsProvider,
      Provider<v> schedulerProvider) {
    // Asserts only run with assertions enabled. Without them, a null provider is stored here and
    // fails at get() instead.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert tripServiceProvider != null;
    this.tripServiceProvider = tripServiceProvider;
    assert carSettingsProvider != null;
    this.carSettingsProvider = carSettingsProvider;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Builds a new presenter on every call, because nothing here caches it. The five dependencies
   * are fetched in constructor-parameter order, and the members injector then runs on the finished
   * object. EditRideComponentImpl passes a no-op injector, so the presenter receives only its
   * constructor arguments.
   */
  @Override
  public EditRideScreenPresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector,
        new EditRideScreenPresenter(
            repositoryProvider.get(),
            analyticsProvider.get(),
            tripServiceProvider.get(),
            carSettingsProvider.get(),
            schedulerProvider.get()));
  }

  /**
   * Behaves like the constructor, with the same argument order. It returns the Factory type so
   * callers can treat it as a plain Provider.
   */
  public static Factory<EditRideScreenPresenter> create(
      MembersInjector<EditRideScreenPresenter> membersInjector,
      Provider<StateRelay> repositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<DriveService> tripServiceProvider,
      Provider<CarRepository> carSettingsProvider,
      Provider<v> schedulerProvider) {
    return new EditRideScreenPresenterFactory(
        membersInjector, repositoryProvider, analyticsProvider, tripServiceProvider, carSettingsProvider, schedulerProvider);
  }
}
