/*
 * Creates CarSettingsPresenter from four providers and a members injector. get() fetches the
 * scheduler, car repository, analytics tracker and settings repository in that order and passes
 * them to the constructor. It then runs membersInjector on the new presenter and returns it. Each
 * call yields a new presenter.
 */
package org.lorvalia.android.settings.car;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;

public final class CarSettingsPresenterFactory implements Factory<CarSettingsPresenter> {
  private final MembersInjector<CarSettingsPresenter> membersInjector;
  private final Provider<Scheduler> schedulerProvider;
  private final Provider<CarRepository> carRepositoryProvider;
  private final Provider<AnalyticsTracker> analyticsProvider;
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public CarSettingsPresenterFactory(
      MembersInjector<CarSettingsPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    // The asserts check only when assertions are enabled. Otherwise a null argument is stored and
    // fails later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
    assert carRepositoryProvider != null;
    this.carRepositoryProvider = carRepositoryProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert settingsRepositoryProvider != null;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public CarSettingsPresenter get() {
    // Constructor injection happens first and member injection second, so members set by
    // membersInjector are added to a fully constructed presenter. With MembersInjectors.noOp() the
    // second step changes nothing.
    return MembersInjectors.injectMembers(
        membersInjector,
        new CarSettingsPresenter(
            schedulerProvider.get(),
            carRepositoryProvider.get(),
            analyticsProvider.get(),
            settingsRepositoryProvider.get()));
  }

  /**
   * Returns the same factory as the constructor, typed as Factory.
   */
  public static Factory<CarSettingsPresenter> create(
      MembersInjector<CarSettingsPresenter> membersInjector,
      Provider<Scheduler> schedulerProvider,
      Provider<CarRepository> carRepositoryProvider,
      Provider<AnalyticsTracker> analyticsProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new CarSettingsPresenterFactory(
            membersInjector,
            schedulerProvider,
            carRepositoryProvider,
            analyticsProvider,
            settingsRepositoryProvider);
  }
}
