/*
 * Builds the create-drive dependency graph on top of a parent DriveComponent. Every value taken
 * from the parent passes through a small nested Provider that calls one parent getter on each
 * get() and rejects null. Local factories are then composed from those wrappers. initialize runs
 * once from the constructor and fills the fields in dependency order, so each factory receives
 * providers that already exist. The component's getters call get() on the matching field, and each
 * inject method hands its argument to a prepared MembersInjector that fills it from the same
 * providers. Instances come only through Builder, which refuses to build until a parent is set.
 */
package org.lorvalia.android.drive.create.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.App;
import org.lorvalia.android.AppLifecycleObserver;
import org.lorvalia.android.App_MembersInjector;
import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.map.MapController;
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
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.drive.DriveActivity;
import org.lorvalia.android.drive.DriveActivityMembersInjector;
import org.lorvalia.android.drive.DrivePresenter;
import org.lorvalia.android.drive.create.CreateDriveFragment;
import org.lorvalia.android.drive.create.CreateDriveMembersInjector;
import org.lorvalia.android.drive.create.CreateDrivePresenter;
import org.lorvalia.android.drive.create.CreateDrivePresenterFactory;
import org.lorvalia.android.drive.create.MapHelperFactory;
import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.drive.create.service.CreateDriveInteractor;
import org.lorvalia.android.drive.create.service.CreateServiceFactory;
import org.lorvalia.android.drive.create.service.GetRoutesInteractor;
import org.lorvalia.android.drive.create.service.GetRoutesInteractorFactory;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.injection.DriveComponent;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.job.NotificationJobCreator;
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

/**
 * Apart from the parent handle held by Builder, all state lives in the Provider and
 * MembersInjector fields below. initialize assigns each of them once, and nothing in this class
 * reassigns them afterwards.
 */
public final class CreateDriveComponentImpl implements CreateDriveComponent {
  private Provider<SharedPreferences> sharedPreferences;

  private Provider<AuthenticationManager> authenticationManager;

  private Provider<PlacesService> placesService;

  private Provider<CommonDataSource> commonDataSource;

  private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubject;

  private Provider<AppLifecycleObserver> appLifecycleObserver;

  private Provider<NotificationJobCreator> notificationJobCreator;

  private Provider<GooglePlacesApi> googlePlacesApi;

  private Provider<String> baseUrl;

  private Provider<ReferralRepository> referralRepository;

  /**
   * Unlike most of its neighbours, this provider is not read from the parent. AccountDataFactory
   * builds it locally from ten parent-backed providers, and App's injector is its only consumer
   * here.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * This injector and the next three back the inject overloads for App, the messaging service, the
   * unsupported-version activity and the dismissal receiver. Each is built once in initialize and
   * reused on every inject call.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService> firebaseMessagingServiceInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionInjector;

  private MembersInjector<NotificationDismissedReceiver> notificationDismissedInjector;

  /**
   * These three are read from the parent's getDrivePresenter(), getMapController() and
   * getContext(). They feed the local map and route factories as well as the matching getters.
   */
  private Provider<DrivePresenter> drivePresenterProvider;

  private Provider<MapController> mapControllerProvider;

  private Provider<Context> contextProvider;

  /**
   * Built locally by MapHelperFactory from the map and context providers. The DriveActivity
   * injector and the favorite-places presenter factory both receive this same provider.
   */
  private Provider<MapMarkers> mapMarkersProvider;

  private MembersInjector<DriveActivity> driveActivityInjector;

  /**
   * This provider and the others down to routeSelectionCoordinatorProvider are built locally. Each
   * one, directly or through another, ends up as an argument to createDriveInjector.
   */
  private Provider<CreateDrivePresenter> createDrivePresenterProvider;

  private Provider<MapPickerController> mapPickerControllerProvider;

  private Provider<FavoritePlacesPresenter2> favoritePlacesPresenterProvider;

  /**
   * RepositoryFactory builds this from stateRelay. CreateServiceFactory is its only consumer.
   */
  private Provider<ErrorMapper> errorMapperProvider;

  private Provider<CreateDriveInteractor> createDriveInteractorProvider;

  private Provider<GetRoutesInteractor> getRoutesInteractorProvider;

  private Provider<RouteFetchingPresenter> routeFetchingPresenterProvider;

  private Provider<RouteFetchingLayer> routeFetchingLayerProvider;

  private Provider<RouteMapController> routeMapControllerProvider;

  private Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

  /**
   * The sink of the local graph: it takes the create-drive presenter, map picker, favorite-places
   * presenter and route coordinator providers, and injectView uses it.
   */
  private MembersInjector<CreateDriveFragment> createDriveInjector;

  private Provider<io.reactivex.Scheduler> backgroundScheduler;

  private Provider<io.reactivex.Scheduler> uiScheduler;

  private Provider<io.reactivex.Completable> completable;

  private Provider<AnalyticsTracker> analyticsTracker;

  private Provider<com.patloew.rxlocation.RxLocation> rxLocation;

  private Provider<Pattern> emailPattern;

  private Provider<LayerAuthManager> layerAuthManager;

  /**
   * locationUpdates is a stream of fixes, while lastKnownLocation is a Maybe that can complete
   * without a value. Only the Maybe reaches DriveActivity's injector.
   */
  private Provider<io.reactivex.Observable<Location>> locationUpdates;

  private Provider<RemoteConfigManager> remoteConfig;

  private Provider<io.reactivex.Maybe<Location>> lastKnownLocation;

  /**
   * Read from the parent's getStateRelay(). App's injector, the messaging-service injector and
   * RepositoryFactory all receive this one provider. Each get() asks the parent again.
   */
  private Provider<StateRelay> stateRelay;

  private Provider<org.lorvalia.android.common.repository.WalletRepository> walletRepository;

  private Provider<TransactionGroupsRepository> transactionGroupsRepository;

  private Provider<CarRepository> carRepository;

  private Provider<SettingsRepository> settingsRepository;

  private Provider<TripRepository> tripRepository;

  private Provider<HistoryRepository> historyRepository;

  private Provider<TripFeedRepository> tripFeedRepository;

  private Provider<org.lorvalia.android.chat.service.UnreadCountRepository> unreadCountRepository;

  private Provider<FavoritePlaceRepository> favoritePlaceRepository;

  private Provider<DriveService> driveService;

  private Provider<UserSessionManager> userSessionManager;

  private Provider<PushNotificationStore> pushNotificationStore;

  /**
   * appContext comes from the parent's getAppContext(), while contextProvider comes from
   * getContext(). The local map and route factories take contextProvider, not this field.
   */
  private Provider<Context> appContext;

  /**
   * Passed to CreateServiceFactory together with the error mapper to build the create-drive
   * interactor.
   */
  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  /**
   * Private, so Builder.build is the only way in. build has already checked that a parent is set,
   * so initialize always sees a non-null builder.component.
   */
  private CreateDriveComponentImpl(Builder builder) {
    // Checked only when the JVM runs with assertions enabled. build always passes its own Builder,
    // so this check cannot fail on that path.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh Builder with no parent set. Builders share nothing with one another.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Wires the parent component's dependencies into the local providers and injectors.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each wrapper stores only the parent reference and defers the parent call until get().
    // Building the component therefore invokes none of the parent's getters, and a parent that
    // returns null fails only when that value is first requested.
    this.backgroundScheduler = new IoSchedulerProvider(builder.component);
    // uiScheduler is filled from the parent's getUiScheduler() and backgroundScheduler from
    // getBackgroundScheduler(). The wrapper class names do not follow that split, so go by the
    // parent method each wrapper calls. The presenters below observe on uiScheduler.
    this.uiScheduler = new ComputationSchedulerProvider(builder.component);
    this.completable = new CompletableProvider(builder.component);
    this.analyticsTracker = new AnalyticsProvider(builder.component);
    this.rxLocation = new RxLocationProvider(builder.component);
    this.emailPattern = new PatternProvider(builder.component);
    // This provider reads the parent's getLayerAuthManager() and is typed LayerAuthManager. The same
    // instance of the provider is later handed to AccountDataFactory.
    this.layerAuthManager = new GeocoderProvider(builder.component);
    this.locationUpdates = new LocationObservableProvider(builder.component);
    this.remoteConfig = new PermissionProvider(builder.component);
    this.lastKnownLocation = new LocationFlowableProvider(builder.component);
    // From here through the referral wrapper, the field name, wrapper class name and parent method
    // name often disagree. For example, stateRelay is read through RepositoryProvider from
    // getStateRelay(). Only the declared type matches across all three, so match on type when
    // rewiring.
    this.stateRelay = new RepositoryProvider(builder.component);
    // Field-to-parent mapping in this stretch: walletRepository reads getWalletRepository(),
    // transactionGroupsRepository reads getTransactionGroupsRepository(), carRepository reads
    // getCarRepository(), settingsRepository reads getSettingsRepository(), tripRepository reads
    // getTripRepository(), and historyRepository reads getHistoryRepository().
    this.walletRepository = new UserRepositoryProvider(builder.component);
    this.transactionGroupsRepository = new TripRepositoryProvider(builder.component);
    this.carRepository = new CarDataProvider(builder.component);
    this.settingsRepository = new CarDataSourceProvider(builder.component);
    this.tripRepository = new CarRepositoryProvider(builder.component);
    this.historyRepository = new UserDataProvider(builder.component);
    // Continuing the mapping: tripFeedRepository reads getFeedRepository(), unreadCountRepository
    // reads getChatService(), favoritePlaceRepository reads getPlacesStore(), driveService reads
    // getDriveService(), userSessionManager reads getUserSession(), and pushNotificationStore
    // reads getNotificationService().
    this.tripFeedRepository = new FeedProvider(builder.component);
    this.unreadCountRepository = new ChatServiceProvider(builder.component);
    this.favoritePlaceRepository = new PlacesDataProvider(builder.component);
    this.driveService = new DriveServiceProvider(builder.component);
    this.userSessionManager = new UserServiceProvider(builder.component);
    this.pushNotificationStore = new NotificationServiceProvider(builder.component);
    this.appContext = new ApplicationContextProvider(builder.component);
    this.apolloClient = new ApolloClientProvider(builder.component);
    // Continuing the mapping: sharedPreferences reads getSharedPreferences(),
    // authenticationManager reads getNetworkClient(), placesService reads getPlacesService(),
    // commonDataSource reads getRoutesDataSource(), stringSubject reads getTokenSubject(),
    // appLifecycleObserver reads getLifecycleObserver(), notificationJobCreator reads
    // getJobCreator(), googlePlacesApi reads getGooglePlacesApi(), baseUrl reads getBaseUrl(), and
    // referralRepository reads getReferralManager().
    this.sharedPreferences = new SharedPreferencesProvider(builder.component);
    this.authenticationManager = new NetworkComponentProvider(builder.component);
    this.placesService = new CreateServiceProvider(builder.component);
    this.commonDataSource = new CommonDataProvider(builder.component);
    this.stringSubject = new LifecycleSubjectProvider(builder.component);
    this.appLifecycleObserver = new AppLifecycleObserverProvider(builder.component);
    this.notificationJobCreator = new AppStateProvider(builder.component);
    this.googlePlacesApi = new RouteStoreProvider(builder.component);
    this.baseUrl = new TokenProvider(builder.component);
    this.referralRepository = new ReferralProvider(builder.component);
    // The argument fields are read at this point, so every one of them must already be assigned.
    // For example, if the referralRepository assignment moved below this statement,
    // AccountDataFactory would receive null in that position. The same ordering rule holds for
    // every factory and injector call that follows. The arguments are positional, so reordering
    // them changes what each slot receives.
    this.logoutManager =
        AccountDataFactory.create(
            authenticationManager,
            userSessionManager,
            pushNotificationStore,
            carRepository,
            historyRepository,
            tripFeedRepository,
            walletRepository,
            favoritePlaceRepository,
            layerAuthManager,
            referralRepository);
    // Takes the locally built logoutManager, so it has to come after the AccountDataFactory call.
    // The other three arguments are parent-backed wrappers.
    this.appMembersInjector =
        App_MembersInjector.create(
            stateRelay,
            appLifecycleObserver,
            logoutManager,
            notificationJobCreator);
    // pushNotificationStore here is the same provider instance given to AccountDataFactory and to
    // the dismissal receiver's injector.
    this.firebaseMessagingServiceInjector =
        WunderFirebaseMessagingServiceInjector.create(
            pushNotificationStore, stateRelay, unreadCountRepository);
    // The activity receives only remoteConfig, which reads the parent's getAppConfig().
    this.unsupportedVersionInjector = UnsupportedVersionMembersInjector.create(remoteConfig);
    this.notificationDismissedInjector =
        NotificationDismissedReceiver_MembersInjector.create(pushNotificationStore);
    // These three wrappers must exist before MapHelperFactory and the DriveActivity injector run,
    // because both take them as arguments.
    this.drivePresenterProvider = new DrivePresenterProvider(builder.component);
    this.mapControllerProvider = new MapProvider(builder.component);
    this.contextProvider = new ContextProvider(builder.component);
    this.mapMarkersProvider = MapHelperFactory.create(mapControllerProvider, contextProvider);
    // DriveActivity receives the parent's last-known-location Maybe rather than the continuous
    // locationUpdates stream.
    this.driveActivityInjector =
        DriveActivityMembersInjector.create(
            drivePresenterProvider, lastKnownLocation, mapControllerProvider, mapMarkersProvider);
    // noOp() returns an injector that sets no fields. The presenter therefore gets its
    // collaborators only from the seven providers listed after it: drive presenter, UI scheduler,
    // places service, drive service, user session, car repository and analytics.
    this.createDrivePresenterProvider =
        CreateDrivePresenterFactory.create(
            MembersInjectors.<CreateDrivePresenter>noOp(),
            drivePresenterProvider,
            uiScheduler,
            placesService,
            driveService,
            userSessionManager,
            carRepository,
            analyticsTracker);
    // The picker and, further down, the route layer and route drawer all share
    // mapControllerProvider with MapHelperFactory. The wrappers in this class cache nothing, so
    // whether they see one map depends on what the parent's getMapController() returns.
    this.mapPickerControllerProvider =
        PickerPresenterFactory.create(contextProvider, mapControllerProvider);
    this.favoritePlacesPresenterProvider =
        PlacesPresenterFactory.create(
            userSessionManager, mapMarkersProvider, favoritePlaceRepository, uiScheduler);
    // Must precede CreateServiceFactory, which takes this error mapper. The chain runs stateRelay,
    // error mapper, create-drive interactor, routes interactor, route-fetching presenter.
    this.errorMapperProvider = RepositoryFactory.create(stateRelay);
    this.createDriveInteractorProvider =
        CreateServiceFactory.create(apolloClient, errorMapperProvider);
    // Combines the parent's routes data source with the local create-drive interactor. The
    // route-fetching presenter is the next consumer of this result.
    this.getRoutesInteractorProvider =
        GetRoutesInteractorFactory.create(commonDataSource, createDriveInteractorProvider);
    // As with the create-drive presenter, the no-op injector leaves RouteFetchingPresenter without
    // field injection. It receives only the routes interactor and the UI scheduler.
    this.routeFetchingPresenterProvider =
        RouteFetchingPresenterFactory.create(
            MembersInjectors.<RouteFetchingPresenter>noOp(),
            getRoutesInteractorProvider,
            uiScheduler);
    // Ties the route-fetching presenter to the map and context. RouteDrawerFactory then builds the
    // route map controller separately, and RouteRendererFactory combines the two into the
    // coordinator.
    this.routeFetchingLayerProvider =
        RouteOverlayFactory.create(
            contextProvider, routeFetchingPresenterProvider, mapControllerProvider);
    this.routeMapControllerProvider =
        RouteDrawerFactory.create(contextProvider, mapControllerProvider);
    this.routeSelectionCoordinatorProvider =
        RouteRendererFactory.create(routeFetchingLayerProvider, routeMapControllerProvider);
    // Assigned last because its four arguments are the end points of the local chains above.
    // Moving it earlier would hand it null providers.
    this.createDriveInjector =
        CreateDriveMembersInjector.create(
            createDrivePresenterProvider,
            mapPickerControllerProvider,
            favoritePlacesPresenterProvider,
            routeSelectionCoordinatorProvider);
  }

  /**
   * Calls get() on the wrapper, which asks the parent's getBackgroundScheduler() and throws
   * NullPointerException when the parent returns null. The same null rule applies to every
   * parent-backed getter in this class.
   */
  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    return backgroundScheduler.get();
  }

  /**
   * Same source as the scheduler handed to the three local presenter factories. It is fetched from
   * the parent again on each call.
   */
  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    return uiScheduler.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    return completable.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return rxLocation.get();
  }

  @Override
  public Pattern getEmailPattern() {
    return emailPattern.get();
  }

  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManager.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return locationUpdates.get();
  }

  /**
   * Same remoteConfig provider that the unsupported-version activity's injector uses.
   */
  @Override
  public RemoteConfigManager getAppConfig() {
    return remoteConfig.get();
  }

  /**
   * The returned Maybe can complete without emitting a location, so callers must handle that empty
   * case.
   */
  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return lastKnownLocation.get();
  }

  /**
   * Goes through RepositoryProvider to the parent's getStateRelay(). This is the provider the App
   * injector and the error mapper also read.
   */
  @Override
  public StateRelay getStateRelay() {
    return stateRelay.get();
  }

  @Override
  public WalletRepository getWalletRepository() {
    return walletRepository.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    return transactionGroupsRepository.get();
  }

  @Override
  public CarRepository getCarRepository() {
    return carRepository.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return settingsRepository.get();
  }

  @Override
  public TripRepository getTripRepository() {
    return tripRepository.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    return historyRepository.get();
  }

  /**
   * Delegates to the parent's getFeedRepository(). The same provider is AccountDataFactory's sixth
   * argument.
   */
  @Override
  public TripFeedRepository getFeedRepository() {
    return tripFeedRepository.get();
  }

  /**
   * Returns the UnreadCountRepository from the parent's getChatService(). The messaging-service
   * injector uses the same provider.
   */
  @Override
  public UnreadCountRepository getChatService() {
    return unreadCountRepository.get();
  }

  /**
   * Returns the FavoritePlaceRepository from the parent's getPlacesStore(). It is shared with
   * AccountDataFactory and PlacesPresenterFactory.
   */
  @Override
  public FavoritePlaceRepository getPlacesStore() {
    return favoritePlaceRepository.get();
  }

  @Override
  public DriveService getDriveService() {
    return driveService.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    return userSessionManager.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    return pushNotificationStore.get();
  }

  @Override
  public Context getAppContext() {
    return appContext.get();
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return apolloClient.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  /**
   * Returns the AuthenticationManager from the parent's getNetworkClient(). The same provider is
   * AccountDataFactory's first argument.
   */
  @Override
  public AuthenticationManager getNetworkClient() {
    return authenticationManager.get();
  }

  @Override
  public PlacesService getPlacesService() {
    return placesService.get();
  }

  /**
   * Hands out the CommonDataSource that GetRoutesInteractorFactory also receives.
   */
  @Override
  public CommonDataSource getRoutesDataSource() {
    return commonDataSource.get();
  }

  /**
   * The value is a BehaviorSubject, so a new subscriber first receives the most recent string, if
   * one has been emitted, and then later ones.
   */
  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    return stringSubject.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return appLifecycleObserver.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    return notificationJobCreator.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApi.get();
  }

  @Override
  public String getBaseUrl() {
    return baseUrl.get();
  }

  /**
   * Returns the parent's ReferralRepository. The same provider is AccountDataFactory's last
   * argument.
   */
  @Override
  public ReferralRepository getReferralManager() {
    return referralRepository.get();
  }

  /**
   * The injector was prepared in initialize from stateRelay, appLifecycleObserver, logoutManager
   * and notificationJobCreator, so each call draws from those providers.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Fills the service from the push-notification store, state relay and unread-count providers.
   */
  @Override
  public void inject(WunderFirebaseMessagingService service) {
    firebaseMessagingServiceInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    unsupportedVersionInjector.injectMembers(activity);
  }

  /**
   * The receiver gets only the push-notification store provider.
   */
  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    notificationDismissedInjector.injectMembers(receiver);
  }

  /**
   * Fills the activity from the drive presenter, last-known location, map controller and map
   * markers providers.
   */
  @Override
  public void inject(DriveActivity activity) {
    driveActivityInjector.injectMembers(activity);
  }

  @Override
  public DrivePresenter getDrivePresenter() {
    return drivePresenterProvider.get();
  }

  /**
   * Comes from the parent's getContext(), not getAppContext(). The two reach this class through
   * different wrappers.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public MapController getMapController() {
    return mapControllerProvider.get();
  }

  /**
   * Fills the fragment from the presenter, picker, favorite-places and route-coordinator providers
   * built in initialize. Each field value comes from get() on those providers.
   */
  @Override
  public void injectView(CreateDriveFragment fragment) {
    createDriveInjector.injectMembers(fragment);
  }

  /**
   * Holds the single parent. build can be called more than once, and each call returns a new
   * component wired to the same parent.
   */
  public static final class Builder {
    /**
     * Null until driveComponent is called. build checks it before constructing anything.
     */
    private DriveComponent component;

    private Builder() {
    }

    public CreateDriveComponent build() {
      // Example: builder().build() with no driveComponent call throws IllegalStateException whose
      // message is DriveComponent's canonical name followed by " must be set".
      if (component == null) {
        throw new IllegalStateException(DriveComponent.class.getCanonicalName() + " must be set");
      }
      return new CreateDriveComponentImpl(this);
    }

    public Builder driveComponent(DriveComponent component) {
      // checkNotNull throws NullPointerException here for a null argument, so null never reaches
      // build. A second call replaces the stored parent.
      this.component = Preconditions.checkNotNull(component);
      // Returning this allows chaining, as in builder().driveComponent(parent).build().
      return this;
    }
  }

  /**
   * Each nested wrapper holds the parent and calls exactly one parent getter per get(). None of
   * them stores the result, so repeated get() calls reach the parent every time.
   */
  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final DriveComponent component;

    AppLifecycleObserverProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public AppLifecycleObserver get() {
      // A null from getLifecycleObserver() becomes a NullPointerException with the message shown.
      // It surfaces when get() is called, not when the component is built.
      return Preconditions.checkNotNull(
          component.getLifecycleObserver(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies NotificationJobCreator from the parent's getJobCreator(). App's injector receives
   * it.
   */
  private static class AppStateProvider implements Provider<NotificationJobCreator> {
    private final DriveComponent component;

    AppStateProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(
          component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds getAnalyticsTracker and is the last argument of the create-drive presenter factory.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final DriveComponent component;

    AnalyticsProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(
          component.getAnalyticsTracker(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs the apolloClient field, which CreateServiceFactory reads.
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final DriveComponent component;

    ApolloClientProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(
          component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs only getAppContext. The map and route factories use ContextProvider instead.
   */
  private static class ApplicationContextProvider implements Provider<Context> {
    private final DriveComponent component;

    ApplicationContextProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          component.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies CarRepository from the parent's getCarRepository().
   */
  private static class CarDataProvider implements Provider<CarRepository> {
    private final DriveComponent component;

    CarDataProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public CarRepository get() {
      // The car repository reaches both AccountDataFactory and CreateDrivePresenterFactory.
      return Preconditions.checkNotNull(
          component.getCarRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs settingsRepository, read from the parent's getSettingsRepository().
   */
  private static class CarDataSourceProvider implements Provider<SettingsRepository> {
    private final DriveComponent component;

    CarDataSourceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(
          component.getSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies TripRepository from the parent's getTripRepository().
   */
  private static class CarRepositoryProvider implements Provider<TripRepository> {
    private final DriveComponent component;

    CarRepositoryProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public TripRepository get() {
      return Preconditions.checkNotNull(
          component.getTripRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getChatService() and yields an UnreadCountRepository, which feeds the messaging-service
   * injector.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final DriveComponent component;

    ChatServiceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public UnreadCountRepository get() {
      return Preconditions.checkNotNull(
          component.getChatService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies CommonDataSource from the parent's getRoutesDataSource(). GetRoutesInteractorFactory is its
   * only consumer here.
   */
  private static class CommonDataProvider implements Provider<CommonDataSource> {
    private final DriveComponent component;

    CommonDataProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(
          component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Passes through the parent's Completable, which signals only completion or an error and carries
   * no value.
   */
  private static class CompletableProvider implements Provider<io.reactivex.Completable> {
    private final DriveComponent component;

    CompletableProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Completable get() {
      return Preconditions.checkNotNull(
          component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ComputationSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final DriveComponent component;

    ComputationSchedulerProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(
          component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs contextProvider, which MapHelperFactory, PickerPresenterFactory, RouteOverlayFactory and
   * RouteDrawerFactory take.
   */
  private static class ContextProvider implements Provider<Context> {
    private final DriveComponent component;

    ContextProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          component.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies PlacesService from the parent's getPlacesService(). The create-drive presenter
   * factory receives it.
   */
  private static class CreateServiceProvider implements Provider<PlacesService> {
    private final DriveComponent component;

    CreateServiceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public PlacesService get() {
      return Preconditions.checkNotNull(
          component.getPlacesService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the create-drive presenter factory, the DriveActivity injector and getDrivePresenter.
   */
  private static class DrivePresenterProvider implements Provider<DrivePresenter> {
    private final DriveComponent component;

    DrivePresenterProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public DrivePresenter get() {
      return Preconditions.checkNotNull(
          component.getDrivePresenter(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * DriveService goes to the create-drive presenter factory and to getDriveService.
   */
  private static class DriveServiceProvider implements Provider<DriveService> {
    private final DriveComponent component;

    DriveServiceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(
          component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getFeedRepository(). AccountDataFactory receives the result as its tripFeedRepository
   * argument.
   */
  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final DriveComponent component;

    FeedProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(
          component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies LayerAuthManager from the parent's getLayerAuthManager().
   */
  private static class GeocoderProvider implements Provider<LayerAuthManager> {
    private final DriveComponent component;

    GeocoderProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public LayerAuthManager get() {
      return Preconditions.checkNotNull(
          component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final DriveComponent component;

    IoSchedulerProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(
          component.getBackgroundScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the parent's getTokenSubject() value. This class only exposes it through its getter
   * and passes it to no factory.
   */
  private static class LifecycleSubjectProvider
      implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final DriveComponent component;

    LifecycleSubjectProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return Preconditions.checkNotNull(
          component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields the Maybe from getLastKnownLocation(), which DriveActivity's injector receives.
   */
  private static class LocationFlowableProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final DriveComponent component;

    LocationFlowableProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return Preconditions.checkNotNull(
          component.getLastKnownLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Yields the Observable from getLocationUpdates(). In this class only the getLocationUpdates
   * getter returns it.
   */
  private static class LocationObservableProvider implements Provider<io.reactivex.Observable<Location>> {
    private final DriveComponent component;

    LocationObservableProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return Preconditions.checkNotNull(
          component.getLocationUpdates(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs mapControllerProvider, which five local consumers take: MapHelperFactory,
   * DriveActivity's injector, PickerPresenterFactory, RouteOverlayFactory and RouteDrawerFactory.
   */
  private static class MapProvider implements Provider<MapController> {
    private final DriveComponent component;

    MapProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public MapController get() {
      return Preconditions.checkNotNull(
          component.getMapController(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getNetworkClient() and yields the AuthenticationManager that AccountDataFactory takes
   * first.
   */
  private static class NetworkComponentProvider implements Provider<AuthenticationManager> {
    private final DriveComponent component;

    NetworkComponentProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public AuthenticationManager get() {
      return Preconditions.checkNotNull(
          component.getNetworkClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getNotificationService(). Its PushNotificationStore reaches three consumers:
   * AccountDataFactory, the messaging-service injector and the dismissal-receiver injector.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final DriveComponent component;

    NotificationServiceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public PushNotificationStore get() {
      return Preconditions.checkNotNull(
          component.getNotificationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Hands back whatever compiled Pattern the parent returns from getEmailPattern().
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final DriveComponent component;

    PatternProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(
          component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getAppConfig() and backs remoteConfig for the unsupported-version injector.
   */
  private static class PermissionProvider implements Provider<RemoteConfigManager> {
    private final DriveComponent component;

    PermissionProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(
          component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getPlacesStore(). Its FavoritePlaceRepository reaches AccountDataFactory and
   * PlacesPresenterFactory.
   */
  private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
    private final DriveComponent component;

    PlacesDataProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(
          component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getReferralManager(). The result becomes the last AccountDataFactory argument.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final DriveComponent component;

    ReferralProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public ReferralRepository get() {
      return Preconditions.checkNotNull(
          component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies StateRelay from the parent's getStateRelay().
   */
  private static class RepositoryProvider implements Provider<StateRelay> {
    private final DriveComponent component;

    RepositoryProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      // The relay returned here reaches App's injector, the messaging-service injector and
      // RepositoryFactory.
      return Preconditions.checkNotNull(
          component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies GooglePlacesApi from the parent's getGooglePlacesApi().
   */
  private static class RouteStoreProvider implements Provider<GooglePlacesApi> {
    private final DriveComponent component;

    RouteStoreProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(
          component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RxLocationProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final DriveComponent component;

    RxLocationProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return Preconditions.checkNotNull(
          component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final DriveComponent component;

    SharedPreferencesProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(
          component.getSharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * A bare String binding. The type cannot tell strings apart, so what arrives is whatever the
   * parent's getBaseUrl() returns.
   */
  private static class TokenProvider implements Provider<String> {
    private final DriveComponent component;

    TokenProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies TransactionGroupsRepository from the parent's getTransactionGroupsRepository().
   */
  private static class TripRepositoryProvider
      implements Provider<org.lorvalia.android.common.repository.TransactionGroupsRepository> {
    private final DriveComponent component;

    TripRepositoryProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public org.lorvalia.android.common.repository.TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(
          component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies HistoryRepository from the parent's getHistoryRepository().
   */
  private static class UserDataProvider implements Provider<HistoryRepository> {
    private final DriveComponent component;

    UserDataProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public HistoryRepository get() {
      // The history repository reaches AccountDataFactory and getHistoryRepository.
      return Preconditions.checkNotNull(
          component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies WalletRepository from the parent's getWalletRepository().
   */
  private static class UserRepositoryProvider implements Provider<WalletRepository> {
    private final DriveComponent component;

    UserRepositoryProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public WalletRepository get() {
      // The wallet repository reaches AccountDataFactory and getWalletRepository.
      return Preconditions.checkNotNull(
          component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getUserSession(). userSessionManager reaches AccountDataFactory,
   * CreateDrivePresenterFactory and PlacesPresenterFactory.
   */
  private static class UserServiceProvider implements Provider<UserSessionManager> {
    private final DriveComponent component;

    UserServiceProvider(DriveComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
