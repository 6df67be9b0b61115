/*
 * Builds and holds the object graph for the define-route screen and a few app-wide classes,
 * drawing on an AppComponent and a ContextModule. A Builder collects both, build() checks that
 * each was set, and the constructor runs initialize once to create every Provider field in
 * dependency order. Most providers are small adapters that call an AppComponent getter on each
 * get() and reject a null result. The rest are made by factories that combine those adapters into
 * route, map and presenter providers. The DefineRouteCallback getters return provider.get(), and
 * the inject methods hand targets to MembersInjectors prepared in initialize.
 */
package org.lorvalia.android.drive.route.callbacks;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.App;
import org.lorvalia.android.App_MembersInjector;
import org.lorvalia.android.AppLifecycleObserver;
import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.map.LocationPresenterFactory;
import org.lorvalia.android.common.map.MapBoundsProvider;
import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.MapControllerFactory;
import org.lorvalia.android.common.map.favorites.FavoritePlacesPresenter2;
import org.lorvalia.android.common.map.favorites.PlacesPresenterFactory;
import org.lorvalia.android.common.map.picker.MapPickerController;
import org.lorvalia.android.common.map.picker.PickerPresenterFactory;
import org.lorvalia.android.common.map.route.RouteDrawerFactory;
import org.lorvalia.android.common.map.route.RouteFetchingLayer;
import org.lorvalia.android.common.map.route.RouteFetchingPresenter;
import org.lorvalia.android.common.map.route.RouteFetchingPresenterFactory;
import org.lorvalia.android.common.map.route.RouteMapController;
import org.lorvalia.android.common.map.route.RouteOverlayFactory;
import org.lorvalia.android.common.map.route.RouteRendererFactory;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperFactory;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperLayer;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenter;
import org.lorvalia.android.common.map.route.define.DefineRouteHelperPresenterFactory;
import org.lorvalia.android.common.module.ContextFactory;
import org.lorvalia.android.common.module.ContextModule;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.MapHelperFactory;
import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.drive.create.service.CreateDriveInteractor;
import org.lorvalia.android.drive.create.service.CreateServiceFactory;
import org.lorvalia.android.drive.create.service.GetRoutesInteractor;
import org.lorvalia.android.drive.create.service.GetRoutesInteractorFactory;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.route.DefineRoutePresenter;
import org.lorvalia.android.drive.route.DefineRoutePresenterFactory;
import org.lorvalia.android.drive.route.DefineRouteScreenActivity;
import org.lorvalia.android.drive.route.DefineRouteScreenActivityMembersInjector;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.notifications.WunderFirebaseMessagingService;
import org.lorvalia.android.notifications.WunderFirebaseMessagingServiceInjector;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver_MembersInjector;
import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.settings.account.data.AccountDataFactory;
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerRouteComponent implements DefineRouteCallback {
  /**
   * Supplies whatever AppComponent.getBackgroundScheduler returns, through MainSchedulerProvider;
   * getBackgroundScheduler reads from here.
   */
  private Provider<io.reactivex.Scheduler> backgroundSchedulerProvider;

  /**
   * Supplies AppComponent.getUiScheduler; shared by the route-fetching presenter, map controller,
   * define-route presenter and favorite-places presenter.
   */
  private Provider<io.reactivex.Scheduler> uiSchedulerProvider;

  private Provider<io.reactivex.Completable> completableProvider;

  private Provider<AnalyticsTracker> analyticsTrackerProvider;

  private Provider<com.patloew.rxlocation.RxLocation> rxLocationProvider;

  private Provider<Pattern> emailPatternProvider;

  private Provider<LayerAuthManager> layerAuthManagerProvider;

  private Provider<io.reactivex.Observable<Location>> locationUpdatesProvider;

  private Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private Provider<io.reactivex.Maybe<Location>> lastKnownLocationProvider;

  private Provider<StateRelay> stateRelayProvider;

  private Provider<WalletRepository> walletRepositoryProvider;

  private Provider<TransactionGroupsRepository> transactionGroupsRepositoryProvider;

  private Provider<CarRepository> carRepositoryProvider;

  private Provider<SettingsRepository> settingsRepositoryProvider;

  private Provider<TripRepository> tripRepositoryProvider;

  private Provider<HistoryRepository> historyRepositoryProvider;

  private Provider<TripFeedRepository> tripFeedRepositoryProvider;

  private Provider<UnreadCountRepository> unreadCountRepositoryProvider;

  private Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;

  private Provider<DriveService> driveServiceProvider;

  private Provider<UserSessionManager> userSessionManagerProvider;

  private Provider<PushNotificationStore> pushNotificationStoreProvider;

  /**
   * Context taken from AppComponent.getAppContext; it is what getAppContext returns, while the
   * route-screen providers below use contextProvider instead.
   */
  private Provider<Context> appContextProvider;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<AuthenticationManager> authenticationManagerProvider;

  private Provider<PlacesService> placesServiceProvider;

  private Provider<CommonDataSource> commonDataSourceProvider;

  private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubjectProvider;

  private Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private Provider<NotificationJobCreator> notificationJobCreatorProvider;

  private Provider<GooglePlacesApi> googlePlacesApiProvider;

  private Provider<String> baseUrlProvider;

  private Provider<ReferralRepository> referralRepositoryProvider;

  private Provider<LogoutManager> logoutManagerProvider;

  /**
   * These four injectors serve the inject overloads for classes outside the route screen and use
   * only AppComponent-backed providers plus logoutManagerProvider.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService>
      wunderFirebaseMessagingServiceMembersInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionActivityMembersInjector;

  private MembersInjector<NotificationDismissedReceiver>
      notificationDismissedReceiverMembersInjector;

  /**
   * Context taken from the ContextModule passed to the Builder, not from AppComponent; every
   * route, picker and marker provider receives this one.
   */
  private Provider<Context> contextProvider;

  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<CreateDriveInteractor> createDriveInteractorProvider;

  private Provider<GetRoutesInteractor> getRoutesInteractorProvider;

  private Provider<RouteFetchingPresenter> routeFetchingPresenterProvider;

  /**
   * Built from the last-known-location Maybe and the user session; it is the first input to the
   * MapController factory.
   */
  private Provider<MapBoundsProvider> mapBoundsProvider;

  /**
   * The only provider here wrapped in DoubleCheck, so every consumer in this component sees the
   * same MapController instance.
   */
  private Provider<MapController> mapControllerProvider;

  private Provider<RouteFetchingLayer> routeFetchingLayerProvider;

  private Provider<RouteMapController> routeMapControllerProvider;

  private Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

  private Provider<MapPickerController> mapPickerControllerProvider;

  private Provider<DefineRouteHelperPresenter> defineRouteHelperPresenterProvider;

  private Provider<DefineRouteHelperLayer> defineRouteHelperLayerProvider;

  private Provider<MapMarkers> mapMarkersProvider;

  private Provider<DefineRoutePresenter> defineRoutePresenterProvider;

  private Provider<FavoritePlacesPresenter2> favoritePlacesPresenterProvider;

  /**
   * Last provider-backed field to be assigned, because its injector depends on nearly every
   * route-screen provider above it.
   */
  private MembersInjector<DefineRouteScreenActivity> defineRouteScreenActivityMembersInjector;

  /**
   * Reachable only from Builder.build, which has already checked that both modules are set; the
   * assert runs only when JVM assertions are enabled.
   */
  private DaggerRouteComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Entry point for callers, since both constructors are private; set contextModule and
   * appComponent, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Field order matters: each factory receives the current value of the Provider fields passed to
   * it, so a field used before its own assignment would be captured as null and fail on the first
   * get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The adapters only store the AppComponent; nothing is requested from it here, so a null from
    // any getter shows up later as a NullPointerException from checkNotNull when get() is first
    // called.
    this.backgroundSchedulerProvider = new MainSchedulerProvider(builder.appComponent);

    this.uiSchedulerProvider = new SchedulerProvider(builder.appComponent);

    this.completableProvider = new CompletableProvider(builder.appComponent);

    this.analyticsTrackerProvider = new AnalyticsServiceProvider(builder.appComponent);

    this.rxLocationProvider = new LocationClientProvider(builder.appComponent);

    this.emailPatternProvider = new PatternProvider(builder.appComponent);

    this.layerAuthManagerProvider = new DeviceProvider(builder.appComponent);

    this.locationUpdatesProvider = new LocationProvider(builder.appComponent);

    this.remoteConfigManagerProvider = new CurrentUserProvider(builder.appComponent);

    this.lastKnownLocationProvider = new LocationObservableProvider(builder.appComponent);

    this.stateRelayProvider = new RepositoryAccessProvider(builder.appComponent);

    this.walletRepositoryProvider = new HolderRepositoryProvider(builder.appComponent);

    this.transactionGroupsRepositoryProvider = new RepositoryDataProvider(builder.appComponent);

    this.carRepositoryProvider = new CarDataRepositoryProvider(builder.appComponent);

    this.settingsRepositoryProvider = new CarDataProvider(builder.appComponent);

    this.tripRepositoryProvider = new FeatureRepositoryProvider(builder.appComponent);

    this.historyRepositoryProvider = new RepositoryProvider(builder.appComponent);

    this.tripFeedRepositoryProvider = new FeedProvider(builder.appComponent);

    this.unreadCountRepositoryProvider = new ChatServiceProvider(builder.appComponent);

    this.favoritePlaceRepositoryProvider = new PlacesDataProvider(builder.appComponent);

    this.driveServiceProvider = new DriveServiceProvider(builder.appComponent);

    this.userSessionManagerProvider = new UserServiceProvider(builder.appComponent);

    this.pushNotificationStoreProvider = new NotificationServiceProvider(builder.appComponent);

    this.appContextProvider = new ContextProvider(builder.appComponent);

    this.apolloClientProvider = new ApolloProvider(builder.appComponent);

    this.sharedPreferencesProvider = new PreferencesProvider(builder.appComponent);

    this.authenticationManagerProvider = new NetworkProvider(builder.appComponent);

    this.placesServiceProvider = new CreateServiceInteractorProvider(builder.appComponent);

    this.commonDataSourceProvider = new AnalyticsProvider(builder.appComponent);

    this.stringSubjectProvider = new SubjectProvider(builder.appComponent);

    this.appLifecycleObserverProvider = new LifecycleObserverProvider(builder.appComponent);

    this.notificationJobCreatorProvider = new FeatureProvider(builder.appComponent);

    this.googlePlacesApiProvider = new CreateServiceProvider(builder.appComponent);

    this.baseUrlProvider = new StringProvider(builder.appComponent);

    this.referralRepositoryProvider = new ReferralProvider(builder.appComponent);

    // Combines ten AppComponent-backed providers, so it must follow all of their assignments;
    // appMembersInjector then depends on it.
    this.logoutManagerProvider =
        AccountDataFactory.create(
            authenticationManagerProvider,
            userSessionManagerProvider,
            pushNotificationStoreProvider,
            carRepositoryProvider,
            historyRepositoryProvider,
            tripFeedRepositoryProvider,
            walletRepositoryProvider,
            favoritePlaceRepositoryProvider,
            layerAuthManagerProvider,
            referralRepositoryProvider);

    // Used by inject(App); its provider list includes logoutManagerProvider, which is why it comes
    // after that assignment.
    this.appMembersInjector =
        App_MembersInjector.create(
            stateRelayProvider,
            appLifecycleObserverProvider,
            logoutManagerProvider,
            notificationJobCreatorProvider);

    // Used by inject(WunderFirebaseMessagingService), drawing on the notification store, state
    // relay and unread-count providers.
    this.wunderFirebaseMessagingServiceMembersInjector =
        WunderFirebaseMessagingServiceInjector.create(
            pushNotificationStoreProvider, stateRelayProvider, unreadCountRepositoryProvider);

    // Needs only the RemoteConfigManager supplied by AppComponent.getAppConfig.
    this.unsupportedVersionActivityMembersInjector =
        UnsupportedVersionMembersInjector.create(remoteConfigManagerProvider);

    this.notificationDismissedReceiverMembersInjector =
        NotificationDismissedReceiver_MembersInjector.create(pushNotificationStoreProvider);

    // Start of the route-screen graph; from here on each provider depends on ones made just before
    // it.
    this.contextProvider = ContextFactory.create(builder.contextModule);

    // The ErrorMapper is derived from the state relay and feeds the create-drive interactor next.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);

    // Chain: Apollo client plus error mapper give the create-drive interactor, which in turn feeds
    // the routes interactor on the next line.
    this.createDriveInteractorProvider =
        CreateServiceFactory.create(apolloClientProvider, errorMapperProvider);

    this.getRoutesInteractorProvider =
        GetRoutesInteractorFactory.create(commonDataSourceProvider, createDriveInteractorProvider);

    // MembersInjectors.noOp() injects nothing, so the presenter gets only the routes interactor
    // and the UI scheduler passed here.
    this.routeFetchingPresenterProvider =
        RouteFetchingPresenterFactory.create(
            MembersInjectors.noOp(), getRoutesInteractorProvider, uiSchedulerProvider);

    this.mapBoundsProvider =
        LocationPresenterFactory.create(lastKnownLocationProvider, userSessionManagerProvider);

    // DoubleCheck creates the MapController on the first get() and returns that same object
    // afterwards; route layer, route drawer, picker, helper layer, markers and the activity
    // injector all share it through this field.
    this.mapControllerProvider =
        dagger.internal.DoubleCheck.provider(
            MapControllerFactory.create(
                mapBoundsProvider, placesServiceProvider, uiSchedulerProvider));

    // The route-fetching layer joins the fetching presenter to the shared map controller using the
    // ContextModule context.
    this.routeFetchingLayerProvider =
        RouteOverlayFactory.create(contextProvider, routeFetchingPresenterProvider, mapControllerProvider);

    this.routeMapControllerProvider =
        RouteDrawerFactory.create(contextProvider, mapControllerProvider);

    // The selection coordinator combines the fetching layer and the route map controller, so both
    // must be assigned above.
    this.routeSelectionCoordinatorProvider =
        RouteRendererFactory.create(routeFetchingLayerProvider, routeMapControllerProvider);

    this.mapPickerControllerProvider =
        PickerPresenterFactory.create(contextProvider, mapControllerProvider);

    // Again a no-op members injector, so the helper presenter depends only on the places service.
    this.defineRouteHelperPresenterProvider =
        DefineRouteHelperPresenterFactory.create(MembersInjectors.noOp(), placesServiceProvider);

    // The helper layer ties the shared map controller, the map picker, the helper presenter and
    // the context together.
    this.defineRouteHelperLayerProvider =
        DefineRouteHelperFactory.create(
            mapControllerProvider,
            mapPickerControllerProvider,
            defineRouteHelperPresenterProvider,
            contextProvider);

    // Map markers are built before favoritePlacesPresenterProvider, which takes them as an input.
    this.mapMarkersProvider =
        MapHelperFactory.create(mapControllerProvider, contextProvider);

    // noOp() again. The presenter receives only the scheduler from uiSchedulerProvider,
    // which is the getUiScheduler result from appComponent.
    this.defineRoutePresenterProvider =
        DefineRoutePresenterFactory.create(MembersInjectors.noOp(), uiSchedulerProvider);

    // The favorite-places presenter reads the user session and favorite-place repository and draws
    // through the map markers on the UI scheduler.
    this.favoritePlacesPresenterProvider =
        PlacesPresenterFactory.create(
            userSessionManagerProvider,
            mapMarkersProvider,
            favoritePlaceRepositoryProvider,
            uiSchedulerProvider);

    // Assigned last since it takes six route-screen providers; inject(DefineRouteScreenActivity)
    // uses it.
    this.defineRouteScreenActivityMembersInjector =
        DefineRouteScreenActivityMembersInjector.create(
            routeSelectionCoordinatorProvider,
            defineRouteHelperLayerProvider,
            mapMarkersProvider,
            defineRoutePresenterProvider,
            mapControllerProvider,
            favoritePlacesPresenterProvider);
  }

  /**
   * No caching here: each call goes through the adapter to AppComponent, so the result is whatever
   * AppComponent returns at that moment.
   */
  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    return backgroundSchedulerProvider.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    return uiSchedulerProvider.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    return completableProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analyticsTrackerProvider.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return rxLocationProvider.get();
  }

  @Override
  public Pattern getEmailPattern() {
    return emailPatternProvider.get();
  }

  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManagerProvider.get();
  }

  /**
   * Returns the Observable itself; subscribing, and choosing a scheduler for it, is left to the
   * caller.
   */
  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return locationUpdatesProvider.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    return remoteConfigManagerProvider.get();
  }

  /**
   * A Maybe, so a subscriber may receive no location at all; the same source feeds
   * mapBoundsProvider.
   */
  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return lastKnownLocationProvider.get();
  }

  @Override
  public StateRelay getStateRelay() {
    return stateRelayProvider.get();
  }

  @Override
  public WalletRepository getWalletRepository() {
    return walletRepositoryProvider.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    return transactionGroupsRepositoryProvider.get();
  }

  @Override
  public CarRepository getCarRepository() {
    return carRepositoryProvider.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return settingsRepositoryProvider.get();
  }

  @Override
  public TripRepository getTripRepository() {
    return tripRepositoryProvider.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    return historyRepositoryProvider.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return tripFeedRepositoryProvider.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    return unreadCountRepositoryProvider.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    return favoritePlaceRepositoryProvider.get();
  }

  @Override
  public DriveService getDriveService() {
    return driveServiceProvider.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    return userSessionManagerProvider.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    return pushNotificationStoreProvider.get();
  }

  /**
   * Comes from AppComponent, not from the ContextModule context that the route-screen providers
   * use.
   */
  @Override
  public Context getAppContext() {
    return appContextProvider.get();
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return apolloClientProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    return authenticationManagerProvider.get();
  }

  /**
   * The same places service also feeds the MapController factory and the define-route helper
   * presenter.
   */
  @Override
  public PlacesService getPlacesService() {
    return placesServiceProvider.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    return commonDataSourceProvider.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    return stringSubjectProvider.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return appLifecycleObserverProvider.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    return notificationJobCreatorProvider.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApiProvider.get();
  }

  /**
   * Throws NullPointerException instead of returning null if AppComponent.getBaseUrl yields null.
   */
  @Override
  public String getBaseUrl() {
    return baseUrlProvider.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    return referralRepositoryProvider.get();
  }

  /**
   * Fills the App's members from the state relay, lifecycle observer, logout manager and job
   * creator providers.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    wunderFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    unsupportedVersionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    notificationDismissedReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Gives the activity the shared MapController along with the coordinator, helper layer, markers
   * and both presenters.
   */
  @Override
  public void inject(DefineRouteScreenActivity defineRouteScreenActivity) {
    defineRouteScreenActivityMembersInjector.injectMembers(defineRouteScreenActivity);
  }

  /**
   * Setters reject null at once with NullPointerException; a second call to a setter replaces the
   * earlier value.
   */
  public static final class Builder {
    private ContextModule contextModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Each call makes a new component with its own DoubleCheck, so MapController sharing holds
     * only within one built component.
     */
    public DefineRouteCallback build() {
      // An unset module fails here with IllegalStateException naming the missing class, instead of
      // failing later inside a provider.
      if (contextModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRouteComponent(this);
    }

    public Builder contextModule(ContextModule contextModule) {
      // checkNotNull throws NullPointerException on null and otherwise returns the argument, so
      // the field is never set to null.
      this.contextModule = Preconditions.checkNotNull(contextModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Forwards to AppComponent.getBackgroundScheduler on every get(); checkNotNull turns a null
   * result into NullPointerException with the given message.
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getUiScheduler on every get(), rejecting null.
   */
  private static class SchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getApptimizeSetup, returning that Completable without subscribing to
   * it.
   */
  private static class CompletableProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent appComponent;

    CompletableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Completable get() {
      return Preconditions.checkNotNull(appComponent.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getAnalyticsTracker, rejecting null.
   */
  private static class AnalyticsServiceProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getRxLocation, rejecting null.
   */
  private static class LocationClientProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent appComponent;

    LocationClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return Preconditions.checkNotNull(appComponent.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getEmailPattern; the Pattern is whatever AppComponent compiled.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(appComponent.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getLayerAuthManager, rejecting null.
   */
  private static class DeviceProvider implements Provider<LayerAuthManager> {
    private final AppComponent appComponent;

    DeviceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LayerAuthManager get() {
      return Preconditions.checkNotNull(appComponent.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getLocationUpdates, rejecting null.
   */
  private static class LocationProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent appComponent;

    LocationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return Preconditions.checkNotNull(appComponent.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getAppConfig and yields a RemoteConfigManager.
   */
  private static class CurrentUserProvider implements Provider<RemoteConfigManager> {
    private final AppComponent appComponent;

    CurrentUserProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getLastKnownLocation; this Maybe feeds mapBoundsProvider.
   */
  private static class LocationObservableProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent appComponent;

    LocationObservableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return Preconditions.checkNotNull(appComponent.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getStateRelay; the relay reaches App, the messaging service and the
   * error mapper.
   */
  private static class RepositoryAccessProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryAccessProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getWalletRepository, rejecting null.
   */
  private static class HolderRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    HolderRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(appComponent.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getTransactionGroupsRepository, rejecting null.
   */
  private static class RepositoryDataProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent appComponent;

    RepositoryDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(appComponent.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getCarRepository; also an input to the logout manager.
   */
  private static class CarDataRepositoryProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarDataRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarRepository get() {
      return Preconditions.checkNotNull(appComponent.getCarRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getSettingsRepository, rejecting null.
   */
  private static class CarDataProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    CarDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(appComponent.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getTripRepository, rejecting null.
   */
  private static class FeatureRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent appComponent;

    FeatureRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripRepository get() {
      return Preconditions.checkNotNull(appComponent.getTripRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getHistoryRepository; also an input to the logout manager.
   */
  private static class RepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    RepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(appComponent.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getFeedRepository and yields the TripFeedRepository.
   */
  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final AppComponent appComponent;

    FeedProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(appComponent.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getChatService and yields the UnreadCountRepository.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent appComponent;

    ChatServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnreadCountRepository get() {
      return Preconditions.checkNotNull(appComponent.getChatService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getPlacesStore and yields the FavoritePlaceRepository.
   */
  private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent appComponent;

    PlacesDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(appComponent.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getDriveService, rejecting null.
   */
  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent appComponent;

    DriveServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(appComponent.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getUserSession; used by map bounds, favorite places and logout.
   */
  private static class UserServiceProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getNotificationService and yields the PushNotificationStore.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent appComponent;

    NotificationServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushNotificationStore get() {
      return Preconditions.checkNotNull(appComponent.getNotificationService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getAppContext; distinct from the ContextModule-backed
   * contextProvider.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(appComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getApolloClient; the client feeds the create-drive interactor.
   */
  private static class ApolloProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getSharedPreferences, rejecting null.
   */
  private static class PreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    PreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(appComponent.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getNetworkClient and yields the AuthenticationManager.
   */
  private static class NetworkProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthenticationManager get() {
      return Preconditions.checkNotNull(appComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getPlacesService and yields the PlacesService.
   */
  private static class CreateServiceInteractorProvider implements Provider<PlacesService> {
    private final AppComponent appComponent;

    CreateServiceInteractorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlacesService get() {
      return Preconditions.checkNotNull(appComponent.getPlacesService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getRoutesDataSource and yields the CommonDataSource used by the
   * routes interactor.
   */
  private static class AnalyticsProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(appComponent.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getTokenSubject, returning that BehaviorSubject of String.
   */
  private static class SubjectProvider implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent appComponent;

    SubjectProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return Preconditions.checkNotNull(appComponent.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getLifecycleObserver; injected into App.
   */
  private static class LifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent appComponent;

    LifecycleObserverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      return Preconditions.checkNotNull(appComponent.getLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getJobCreator and yields the NotificationJobCreator.
   */
  private static class FeatureProvider implements Provider<NotificationJobCreator> {
    private final AppComponent appComponent;

    FeatureProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(appComponent.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getGooglePlacesApi, rejecting null.
   */
  private static class CreateServiceProvider implements Provider<GooglePlacesApi> {
    private final AppComponent appComponent;

    CreateServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(appComponent.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getBaseUrl, rejecting null.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent appComponent;

    StringProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(appComponent.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to AppComponent.getReferralManager and yields the ReferralRepository used by logout.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralRepository get() {
      return Preconditions.checkNotNull(appComponent.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
