/*
 * Sets up injection for CarSettingsActivity on top of an AppComponent. The builder must receive
 * the AppComponent before build(), and the constructor then runs initialize() once. initialize()
 * wraps four AppComponent getters in providers, feeds them to the presenter factory, and hands the
 * presenter provider to the activity's members injector. inject() only delegates to that injector,
 * so every object the activity receives comes from the AppComponent at injection time.
 */
package org.lorvalia.android.settings.car.di;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.settings.car.CarSettingsActivity;
import org.lorvalia.android.settings.car.CarSettingsMembersInjector;
import org.lorvalia.android.settings.car.CarSettingsPresenter;
import org.lorvalia.android.settings.car.CarSettingsPresenterFactory;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;

public final class DaggerCarSettingsComponent implements CarSettingsInjector {
  private Provider<Scheduler> schedulerProvider;

  private Provider<CarRepository> carRepositoryProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<CarSettingsPresenter> presenterProvider;

  private MembersInjector<CarSettingsActivity> membersInjector;

  /**
   * The constructor is private and takes the builder, so build() is the only way in, and it has
   * already checked for the AppComponent.
   */
  private DaggerCarSettingsComponent(DaggerCarSettingsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DaggerCarSettingsComponentBuilder builder() {
    return new DaggerCarSettingsComponentBuilder();
  }

  /**
   * Order matters: the presenter provider takes the four providers above, and the members injector
   * takes the presenter provider, so moving either assignment earlier would pass null fields into
   * the factories.
   */
  private void initialize(final DaggerCarSettingsComponentBuilder builder) {

    this.schedulerProvider =
        new SchedulerProvider(builder.appComponent);

    this.carRepositoryProvider =
        new CarSettingsProvider(builder.appComponent);

    this.analyticsProvider =
        new AnalyticsProvider(builder.appComponent);

    this.settingsRepositoryProvider =
        new VehicleSettingsProvider(builder.appComponent);

    // The no-op injector means the presenter gets no field injection after construction;
    // everything it needs arrives through these four providers.
    this.presenterProvider =
        CarSettingsPresenterFactory.create(
            MembersInjectors.noOp(), schedulerProvider, carRepositoryProvider, analyticsProvider, settingsRepositoryProvider);

    this.membersInjector = CarSettingsMembersInjector.create(presenterProvider);
  }

  @Override
  public void inject(CarSettingsActivity activity) {
    membersInjector.injectMembers(activity);
  }

  /**
   * setAppComponent() rejects null at once, so build() throws IllegalStateException only when the
   * setter was never called.
   */
  public static final class DaggerCarSettingsComponentBuilder {
    private AppComponent appComponent;

    private DaggerCarSettingsComponentBuilder() {}

    public CarSettingsInjector build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerCarSettingsComponent(this);
    }

    public DaggerCarSettingsComponentBuilder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each provider here calls its AppComponent getter on every get() and stores nothing, so caching
   * or scoping is left to the AppComponent. A null result throws NullPointerException with the
   * message shown instead of being passed on.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Supplies the CarRepository that the presenter factory receives.
   */
  private static class CarSettingsProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    @Override
    public CarRepository get() {
      return Preconditions.checkNotNull(appComponent.getCarRepository(), "Cannot return null from a non-@Nullable component method");
    }

    CarSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Supplies the AnalyticsTracker for the presenter, using the same null check as the other
   * providers.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }

  /**
   * Supplies the SettingsRepository for the presenter.
   */
  private static class VehicleSettingsProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }

    VehicleSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }
  }
}
