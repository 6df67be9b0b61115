/*
 * Wires the edit-ride screen's object graph on top of an AppComponent and a ContextModule and
 * injects it into EditRideScreenActivity. The builder collects both inputs, the constructor runs
 * initialize once to build a chain of providers where later factories take earlier providers as
 * arguments, and inject hands the activity to the finished members injector. App-wide objects come
 * through small adapter providers that call AppComponent getters; the rest is built by generated
 * factories, and the map controller is the one provider wrapped to keep a single instance.
 */
package org.lorvalia.android.drive.edit.di;

import android.content.Context;
import android.location.Location;

import com.apollographql.apollo.ApolloClient;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Maybe;
import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.map.MapBoundsProvider;
import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.MapControllerFactory;
import org.lorvalia.android.common.map.route.RouteFetchingLayer;
import org.lorvalia.android.common.map.route.RouteFetchingPresenter;
import org.lorvalia.android.common.map.route.RouteFetchingPresenterFactory;
import org.lorvalia.android.common.map.route.RouteDrawerFactory;
import org.lorvalia.android.common.map.route.RouteMapController;
import org.lorvalia.android.common.map.route.RouteOverlayFactory;
import org.lorvalia.android.common.map.route.RouteRendererFactory;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.common.map.LocationPresenterFactory;
import org.lorvalia.android.common.module.ContextFactory;
import org.lorvalia.android.common.module.ContextModule;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.MapHelperFactory;
import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.drive.create.service.CreateDriveInteractor;
import org.lorvalia.android.drive.create.service.CreateServiceFactory;
import org.lorvalia.android.drive.create.service.GetRoutesInteractor;
import org.lorvalia.android.drive.create.service.GetRoutesInteractorFactory;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.edit.EditRideScreenActivity;
import org.lorvalia.android.drive.edit.EditRideScreenActivityMembersInjector;
import org.lorvalia.android.drive.edit.EditRideScreenPresenter;
import org.lorvalia.android.drive.edit.EditRideScreenPresenterFactory;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * Each provider field is assigned exactly once in initialize and never changed afterwards.
 */
public final class EditRideComponentImpl implements EditRideScreenInjector {
  private Provider<StateRelay> stateRelayProvider;

  private Provider<AnalyticsTracker> analyticsProvider;

  private Provider<DriveService> driveServiceProvider;

  private Provider<CarRepository> carRepositoryProvider;

  private Provider<Scheduler> schedulerProvider;

  private Provider<EditRideScreenPresenter> presenterProvider;

  private Provider<Context> contextProvider;

  private Provider<CommonDataSource> commonDataSourceProvider;

  private Provider<ApolloClient> apolloClientProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<CreateDriveInteractor> createDriveInteractorProvider;

  private Provider<GetRoutesInteractor> getRoutesInteractorProvider;

  private Provider<RouteFetchingPresenter> routeFetchingPresenterProvider;

  private Provider<Maybe<Location>> lastKnownLocationProvider;

  private Provider<UserSessionManager> userProvider;

  private Provider<MapBoundsProvider> mapBoundsProvider;

  private Provider<PlacesService> placesServiceProvider;

  private Provider<MapController> mapControllerProvider;

  private Provider<RouteFetchingLayer> routeFetchingLayerProvider;

  private Provider<RouteMapController> routeMapControllerProvider;

  private Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

  private Provider<MapMarkers> mapMarkersProvider;

  private MembersInjector<EditRideScreenActivity> membersInjector;

  /**
   * Only build() calls this, after checking that both builder inputs are set; the builder is read
   * here and not kept.
   */
  private EditRideComponentImpl(EditRideComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static EditRideComponentBuilder builder() {
    return new EditRideComponentBuilder();
  }

  /**
   * Order matters: each factory captures the provider objects it is given at creation time, so a
   * field must be assigned before any line that passes it on; moving a line above its inputs would
   * hand that factory null.
   */
  private void initialize(final EditRideComponentBuilder builder) {

    // Adapters over AppComponent; each get() calls the matching component getter afresh, so these
    // objects are exactly as shared or as new as AppComponent makes them.
    this.stateRelayProvider = new RepositoryProvider(builder.appComponent);

    this.analyticsProvider = new AnalyticsProvider(builder.appComponent);

    this.driveServiceProvider = new TripServiceProvider(builder.appComponent);

    this.carRepositoryProvider = new CarSettingsProvider(builder.appComponent);

    this.schedulerProvider = new SchedulerProvider(builder.appComponent);

    // The presenter has no injected fields, so a no-op members injector is passed; this provider
    // is not wrapped, so every get() builds a new presenter.
    this.presenterProvider =
        EditRideScreenPresenterFactory.create(
            MembersInjectors.noOp(), stateRelayProvider, analyticsProvider, driveServiceProvider, carRepositoryProvider, schedulerProvider);

    // The only dependency taken from the ContextModule; every other outside object comes from
    // appComponent.
    this.contextProvider = ContextFactory.create(builder.contextModule);

    this.commonDataSourceProvider = new ConfigProvider(builder.appComponent);

    this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);

    // Built from the same stateRelayProvider the presenter uses, so both read the one AppComponent
    // method.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);

    // Route fetching is built bottom-up: the Apollo client and error mapper feed the create-drive
    // interactor, which with the routes data source feeds the routes interactor, which with the UI
    // scheduler feeds the route-fetching presenter.
    this.createDriveInteractorProvider =
        CreateServiceFactory.create(apolloClientProvider, errorMapperProvider);

    this.getRoutesInteractorProvider =
        GetRoutesInteractorFactory.create(commonDataSourceProvider, createDriveInteractorProvider);

    this.routeFetchingPresenterProvider =
        RouteFetchingPresenterFactory.create(
            MembersInjectors.noOp(), getRoutesInteractorProvider, schedulerProvider);

    this.lastKnownLocationProvider = new LocationObservableProvider(builder.appComponent);

    this.userProvider = new UserProvider(builder.appComponent);

    // Map bounds come from the last-known-location Maybe and the user session; both adapters call
    // AppComponent on every get().
    this.mapBoundsProvider =
        LocationPresenterFactory.create(lastKnownLocationProvider, userProvider);

    this.placesServiceProvider = new CreateServiceProvider(builder.appComponent);

    // wrapped so that every consumer in this component shares one map controller
    this.mapControllerProvider =
        dagger.internal.DoubleCheck.provider(
            MapControllerFactory.create(mapBoundsProvider, placesServiceProvider, schedulerProvider));

    // The overlay, the drawer and the map markers all take mapControllerProvider, so they work on
    // the same map controller instance that the activity's mapLayer receives, for as long as this
    // component lives; a second component would build its own.
    this.routeFetchingLayerProvider =
        RouteOverlayFactory.create(contextProvider, routeFetchingPresenterProvider, mapControllerProvider);

    this.routeMapControllerProvider =
        RouteDrawerFactory.create(contextProvider, mapControllerProvider);

    // Combines the overlay and drawer providers into the coordinator that the activity receives as
    // routeHelperLayer.
    this.routeSelectionCoordinatorProvider =
        RouteRendererFactory.create(routeFetchingLayerProvider, routeMapControllerProvider);

    this.mapMarkersProvider = MapHelperFactory.create(mapControllerProvider, contextProvider);

    // Built last because it needs the presenter, coordinator, map controller and markers providers
    // created above.
    this.membersInjector =
        EditRideScreenActivityMembersInjector.create(
            presenterProvider, routeSelectionCoordinatorProvider, mapControllerProvider, mapMarkersProvider);
  }

  @Override
  public void inject(EditRideScreenActivity target) {
    // A null target makes the members injector throw NullPointerException; each call resolves the
    // four providers again, so a repeated inject gets a new presenter but the same map controller.
    membersInjector.injectMembers(target);
  }

  /**
   * The adapter classes below share one pattern: hold the AppComponent, call one of its getters on
   * each get(), and turn a null result into a NullPointerException with a fixed message instead of
   * passing null into a factory.
   */
  private static class ApolloClientProvider implements Provider<ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CommonDataSource from getRoutesDataSource, which GetRoutesInteractorFactory
   * consumes.
   */
  private static class ConfigProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(
          appComponent.getRoutesDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies getPlacesService to the map controller factory.
   */
  private static class CreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent appComponent;

    CreateServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlacesService get() {
      return Preconditions.checkNotNull(
          appComponent.getPlacesService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CarSettingsProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getCarRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Returns the Maybe itself, not a location; whether and when it emits is left to its consumers.
   */
  private static class LocationObservableProvider implements Provider<Maybe<Location>> {
    private final AppComponent appComponent;

    LocationObservableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Maybe<Location> get() {
      return Preconditions.checkNotNull(
          appComponent.getLastKnownLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          appComponent.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class TripServiceProvider implements Provider<DriveService> {
    private final AppComponent appComponent;

    TripServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(
          appComponent.getDriveService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Every Scheduler in this component, for the presenter, the route-fetching presenter and the map
   * controller, is the one getUiScheduler returns.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          appComponent.getUserSession(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Both setters must be called before build(); calling a setter again replaces the earlier value.
   */
  public static final class EditRideComponentBuilder {
    private ContextModule contextModule;

    private AppComponent appComponent;

    private EditRideComponentBuilder() {}

    /**
     * Missing inputs are reported here as IllegalStateException naming the absent type, before any
     * provider is wired.
     */
    public EditRideScreenInjector build() {
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new EditRideComponentImpl(this);
    }

    public EditRideComponentBuilder contextModule(ContextModule contextModule) {
      // A null argument is rejected at once with NullPointerException rather than at build time,
      // and the builder is returned for chaining.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public EditRideComponentBuilder appComponent(AppComponent appComponent) {
      // Same rule as contextModule: a null argument fails immediately instead of reaching build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
