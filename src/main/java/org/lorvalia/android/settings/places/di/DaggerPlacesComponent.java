/*
 * Wires the favorite-places screens from an AppComponent. The Builder must receive that component
 * before build. initialize then turns it into providers, and each of them calls one AppComponent
 * getter on every get and rejects a null result. Those providers feed the presenter factories and
 * the map controller factory, which in turn feed the two activity injectors; inject on either
 * activity then sets its fields. Order in initialize matters because each create call captures the
 * provider fields assigned above it, so a field still unassigned at that point would be passed on
 * as null.
 */
package org.lorvalia.android.settings.places.di;

import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.map.LocationPresenterFactory;
import org.lorvalia.android.common.map.MapBoundsProvider;
import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.MapControllerFactory;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.settings.places.EditPlaceActivity;
import org.lorvalia.android.settings.places.EditPlaceActivityMembersInjector;
import org.lorvalia.android.settings.places.EditPlacePresenter;
import org.lorvalia.android.settings.places.EditPlacePresenterFactory;
import org.lorvalia.android.settings.places.FavoritePlacesActivity;
import org.lorvalia.android.settings.places.FavoritePlacesActivityMembersInjector;
import org.lorvalia.android.settings.places.FavoritePlacesPresenter;
import org.lorvalia.android.settings.places.FavoritePlacesPresenterFactory;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerPlacesComponent implements PlacesInjector {
  /**
   * Every field is assigned once in initialize and not changed afterwards, so each inject call
   * goes through the same provider graph.
   */
  private Provider<FavoritePlaceRepository> repositoryProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<FavoritePlacesPresenter> favoritePlacesPresenterProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<EditPlacePresenter> editPlacePresenterProvider;

  private Provider<Maybe<Location>> locationProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<MapBoundsProvider> mapHelperProvider;

  private Provider<PlacesService> placesServiceProvider;

  private Provider<MapController> mapControllerProvider;

  private MembersInjector<FavoritePlacesActivity> favoritePlacesActivityInjector;

  private MembersInjector<EditPlaceActivity> editPlaceActivityInjector;

  /**
   * Private: instances come only from Builder.build, which has already checked that the
   * AppComponent is set.
   */
  private DaggerPlacesComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Both presenter factories share these two provider objects, so the same getPlacesStore and
    // getUiScheduler calls back both screens.
    this.repositoryProvider = new RepositoryProvider(builder.component);
    this.schedulerProvider = new SchedulerProvider(builder.component);
    this.favoritePlacesPresenterProvider = FavoritePlacesPresenterFactory.create(MembersInjectors.noOp(), repositoryProvider, schedulerProvider);
    // create captures the current value of favoritePlacesPresenterProvider, so this line has to
    // come after that assignment.
    this.favoritePlacesActivityInjector = FavoritePlacesActivityMembersInjector.create(favoritePlacesPresenterProvider);
    this.analyticsProvider = new AnalyticsProvider(builder.component);
    this.editPlacePresenterProvider = EditPlacePresenterFactory.create(MembersInjectors.noOp(), repositoryProvider, analyticsProvider, schedulerProvider);
    // getLastKnownLocation returns a Maybe, so this provider hands out the stream itself rather
    // than a Location value.
    this.locationProvider = new LocationProvider(builder.component);
    this.userSessionManagerProvider = new UserProvider(builder.component);
    this.mapHelperProvider = LocationPresenterFactory.create(locationProvider, userSessionManagerProvider);
    this.placesServiceProvider = new DriveServiceProvider(builder.component);
    // Only the map controller factory goes through DoubleCheck.provider. The presenter factories
    // do not, so each injection builds new presenters.
    this.mapControllerProvider = dagger.internal.DoubleCheck.provider(MapControllerFactory.create(mapHelperProvider, placesServiceProvider, schedulerProvider));
    // Two EditPlaceActivity injections from this component therefore get different presenters but
    // share one MapController.
    this.editPlaceActivityInjector = EditPlaceActivityMembersInjector.create(editPlacePresenterProvider, mapControllerProvider);
  }

  @Override
  public void inject(FavoritePlacesActivity activity) {
    // Sets presenter on the given activity; a null activity raises NullPointerException from the
    // injector.
    favoritePlacesActivityInjector.injectMembers(activity);
  }

  @Override
  public void inject(EditPlaceActivity activity) {
    editPlaceActivityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private AppComponent component;

    private Builder() {}

    /**
     * Fails with IllegalStateException when appComponent was never called; the message carries
     * AppComponent's canonical class name.
     */
    public PlacesInjector build() {
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlacesComponent(this);
    }

    public Builder appComponent(AppComponent component) {
      // Preconditions.checkNotNull throws NullPointerException for a null argument here, so the
      // null check in build only catches a builder whose appComponent was never called.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  /**
   * Each nested provider below keeps the AppComponent and calls one of its getters on every get,
   * with no caching of its own.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    AnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return provide();
    }

    public AnalyticsTracker provide() {
      // A null from getAnalyticsTracker becomes a NullPointerException with this message, so it
      // surfaces during injection instead of later inside the presenter.
      return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationProvider implements Provider<Maybe<Location>> {
    private final AppComponent component;

    LocationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Maybe<Location> get() {
      return provide();
    }

    public Maybe<Location> provide() {
      return Preconditions.checkNotNull(component.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent component;

    UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return provide();
    }

    public UserSessionManager provide() {
      return Preconditions.checkNotNull(component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the PlacesService that MapControllerFactory receives, taken from
   * getPlacesService().
   */
  private static class DriveServiceProvider implements Provider<PlacesService> {
    private final AppComponent component;

    DriveServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PlacesService get() {
      return provide();
    }

    public PlacesService provide() {
      return Preconditions.checkNotNull(component.getPlacesService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      return provide();
    }

    public FavoritePlaceRepository provide() {
      // The repository comes from getPlacesStore on the AppComponent rather than being built in
      // this component.
      return Preconditions.checkNotNull(component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      return provide();
    }

    public Scheduler provide() {
      // getUiScheduler is called on every get, feeding both presenter factories and the map
      // controller factory.
      return Preconditions.checkNotNull(component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
