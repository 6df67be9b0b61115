/*
 * Builds the object graph for editing a routine and passes through the app-level bindings, using
 * Dagger's Provider and MembersInjector types. A caller gets a Builder, sets a ContextModule and
 * an AppComponent, and build() checks both before the constructor runs initialize. initialize
 * first wraps AppComponent getters in null-checking providers. It then feeds those providers into
 * factories that assemble the routine service, two presenters, the map controller, and the route
 * and marker helpers, so its order of assignments follows the dependencies. The getters and inject
 * methods only read those fields. Of these providers, only the map controller caches its value.
 */
package org.lorvalia.android.drive.routine.component;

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
import org.lorvalia.android.common.map.route.RouteDrawerFactory;
import org.lorvalia.android.common.map.route.RouteFetchingLayer;
import org.lorvalia.android.common.map.route.RouteFetchingPresenter;
import org.lorvalia.android.common.map.route.RouteFetchingPresenterFactory;
import org.lorvalia.android.common.map.route.RouteMapController;
import org.lorvalia.android.common.map.route.RouteOverlayFactory;
import org.lorvalia.android.common.map.route.RouteRendererFactory;
import org.lorvalia.android.common.map.route.RouteSelectionCoordinator;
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
import org.lorvalia.android.drive.routine.EditRoutineActivity;
import org.lorvalia.android.drive.routine.EditRoutineActivity_MembersInjector;
import org.lorvalia.android.drive.routine.EditRoutinePresenter;
import org.lorvalia.android.drive.routine.EditRoutinePresenter_Factory;
import org.lorvalia.android.drive.routine.service.RoutineServiceFactory;
import org.lorvalia.android.drive.routine.service.RoutineTripService;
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

/**
 * Component behind EditRoutineActivityInjector. Every field is assigned once, from the constructor
 * through initialize, and never reassigned. The app-wide bindings are read through from the
 * AppComponent given to the Builder, and the EditRoutineActivity graph is built on top of them.
 * Field names match the AppComponent getter each wrapper calls, not the held type. For example,
 * appComponentNetworkClientProvider holds an AuthenticationManager read through getNetworkClient().
 */
public final class DaggerRoutineComponent implements EditRoutineActivityInjector {
  /**
   * Only getBackgroundScheduler() reads this; no factory in initialize takes it.
   */
  private Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  /**
   * The UI scheduler. getUiScheduler(), both presenter factories and the map controller factory
   * all take this one provider.
   */
  private Provider<io.reactivex.Scheduler> mainSchedulerProvider;

  /**
   * Only getApptimizeSetup() reads this; no factory here consumes it.
   */
  private Provider<io.reactivex.Completable> appComponentApptimizeSetupProvider;

  /**
   * Read by getAnalyticsTracker() and passed to the EditRoutinePresenter factory.
   */
  private Provider<AnalyticsTracker> appComponentAnalyticsTrackerProvider;

  /**
   * Only getRxLocation() reads this.
   */
  private Provider<com.patloew.rxlocation.RxLocation> appComponentRxLocationProvider;

  /**
   * Only getEmailPattern() reads this.
   */
  private Provider<Pattern> appComponentEmailPatternProvider;

  private Provider<LayerAuthManager> appComponentLayerAuthManagerProvider;

  /**
   * Only getLocationUpdates() reads this. The map bounds provider takes the last-known-location
   * Maybe instead of this stream.
   */
  private Provider<io.reactivex.Observable<Location>> appComponentLocationUpdatesProvider;

  /**
   * Read by getAppConfig() and by the UnsupportedVersionActivity members injector.
   */
  private Provider<RemoteConfigManager> appComponentAppConfigProvider;

  /**
   * A Maybe, so it can complete without emitting a location. It backs getLastKnownLocation() and
   * is the first input of mapBoundsProvider.
   */
  private Provider<io.reactivex.Maybe<Location>> appComponentLastKnownLocationProvider;

  /**
   * Four consumers: getStateRelay(), the App members injector, the messaging-service members
   * injector and the error mapper factory.
   */
  private Provider<StateRelay> appComponentStateRelayProvider;

  /**
   * Read by getWalletRepository() and passed to the logout manager factory.
   */
  private Provider<WalletRepository> appComponentWalletRepositoryProvider;

  /**
   * Only getTransactionGroupsRepository() reads this.
   */
  private Provider<TransactionGroupsRepository> appComponentTransactionGroupsRepositoryProvider;

  /**
   * Three consumers: getCarRepository(), the logout manager factory and the EditRoutinePresenter
   * factory.
   */
  private Provider<CarRepository> appComponentCarRepositoryProvider;

  /**
   * Only getSettingsRepository() reads this.
   */
  private Provider<SettingsRepository> appComponentSettingsRepositoryProvider;

  /**
   * Only getTripRepository() reads this.
   */
  private Provider<TripRepository> appComponentTripRepositoryProvider;

  /**
   * Read by getHistoryRepository() and passed to the logout manager factory.
   */
  private Provider<HistoryRepository> appComponentHistoryRepositoryProvider;

  /**
   * Read by getFeedRepository() and passed to the logout manager factory.
   */
  private Provider<TripFeedRepository> appComponentFeedRepositoryProvider;

  /**
   * Read by getChatService() and by the messaging-service members injector.
   */
  private Provider<UnreadCountRepository> appComponentChatServiceProvider;

  /**
   * Read by getPlacesStore() and passed to the logout manager factory.
   */
  private Provider<FavoritePlaceRepository> appComponentPlacesStoreProvider;

  /**
   * Read by getDriveService() and passed to the EditRoutinePresenter factory as its last argument.
   */
  private Provider<DriveService> appComponentDriveServiceProvider;

  /**
   * Three consumers: getUserSession(), the logout manager factory and mapBoundsProvider.
   */
  private Provider<UserSessionManager> appComponentUserSessionProvider;

  /**
   * Four consumers: getNotificationService(), the logout manager factory, and the
   * messaging-service and dismissed-receiver members injectors.
   */
  private Provider<PushNotificationStore> appComponentNotificationServiceProvider;

  /**
   * The AppComponent's context, which only getAppContext() reads. The route and map helper
   * factories take contextModuleContextProvider instead.
   */
  private Provider<Context> appComponentAppContextProvider;

  private Provider<com.apollographql.apollo.ApolloClient> appComponentApolloClientProvider;

  /**
   * Only getSharedPreferences() reads this.
   */
  private Provider<SharedPreferences> appComponentSharedPreferencesProvider;

  /**
   * Read by getNetworkClient(). It is also the first argument of the logout manager factory.
   */
  private Provider<AuthenticationManager> appComponentNetworkClientProvider;

  /**
   * Read by getPlacesService() and passed to the map controller factory.
   */
  private Provider<PlacesService> appComponentPlacesServiceProvider;

  /**
   * Read by getRoutesDataSource(). It is also the first input of the routes interactor factory.
   */
  private Provider<CommonDataSource> appComponentRoutesDataSourceProvider;

  /**
   * Only getTokenSubject() reads this.
   */
  private Provider<io.reactivex.subjects.BehaviorSubject<String>> appComponentTokenSubjectProvider;

  /**
   * Read by getLifecycleObserver() and by the App members injector.
   */
  private Provider<AppLifecycleObserver> appComponentLifecycleObserverProvider;

  /**
   * Read by getJobCreator() and by the App members injector.
   */
  private Provider<NotificationJobCreator> appComponentJobCreatorProvider;

  /**
   * Only getGooglePlacesApi() reads this.
   */
  private Provider<GooglePlacesApi> appComponentGooglePlacesApiProvider;

  /**
   * Only getBaseUrl() reads this.
   */
  private Provider<String> appComponentBaseUrlProvider;

  /**
   * Read by getReferralManager(). It is also the last argument of the logout manager factory.
   */
  private Provider<ReferralRepository> appComponentReferralManagerProvider;

  /**
   * Built from ten AppComponent wrappers. No getter exposes it; its one consumer is the App
   * members injector.
   */
  private Provider<LogoutManager> logoutManagerProvider;

  /**
   * Fills an App from the state relay, lifecycle observer, logout manager and job creator
   * providers.
   */
  private MembersInjector<App> appMembersInjector;

  /**
   * Fills the messaging service from the notification store, state relay and unread-count
   * providers.
   */
  private MembersInjector<WunderFirebaseMessagingService> wunderFirebaseMessagingServiceMembersInjector;

  /**
   * Its only input is the RemoteConfigManager wrapper.
   */
  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionActivityMembersInjector;

  /**
   * Its only input is the PushNotificationStore wrapper.
   */
  private MembersInjector<NotificationDismissedReceiver>
      notificationDismissedReceiverMembersInjector;

  /**
   * Built from the state relay alone. No getter exposes it; it reaches callers only through the
   * services built from it.
   */
  private Provider<ErrorMapper> errorMapperProvider;

  /**
   * No getter exposes it. It reaches the activity only through the EditRoutinePresenter factory.
   */
  private Provider<RoutineTripService> routineServiceProvider;

  /**
   * Not wrapped in DoubleCheck, so this component keeps no presenter instance of its own. Each
   * activity injection asks the factory again.
   */
  private Provider<EditRoutinePresenter> editRoutinePresenterProvider;

  /**
   * The context from the ContextModule given to the Builder, apart from
   * appComponentAppContextProvider. The route overlay, route drawer and map helper factories take
   * this one.
   */
  private Provider<Context> contextModuleContextProvider;

  /**
   * Its only consumer is the routes interactor factory.
   */
  private Provider<CreateDriveInteractor> createDriveInteractorProvider;

  /**
   * Its only consumer is the route fetching presenter factory.
   */
  private Provider<GetRoutesInteractor> getRoutesInteractorProvider;

  /**
   * Its only consumer is the route overlay factory.
   */
  private Provider<RouteFetchingPresenter> routeFetchingPresenterProvider;

  /**
   * Built from the last-known-location and user-session wrappers. The map controller factory is
   * its only consumer.
   */
  private Provider<MapBoundsProvider> mapBoundsProvider;

  /**
   * Its first get() builds the controller, and later calls return that same instance for as long
   * as this component lives. Its four consumers are the overlay, drawer, marker helper and
   * activity injector.
   */
  private Provider<MapController> mapControllerProvider;

  /**
   * Built from the module context, the route fetching presenter and the cached map controller.
   */
  private Provider<RouteFetchingLayer> routeFetchingLayerProvider;

  /**
   * Built from the module context and the cached map controller.
   */
  private Provider<RouteMapController> routeMapControllerProvider;

  /**
   * Its only consumer is the EditRoutineActivity members injector.
   */
  private Provider<RouteSelectionCoordinator> routeSelectionCoordinatorProvider;

  /**
   * Its only consumer is the EditRoutineActivity members injector.
   */
  private Provider<MapMarkers> mapMarkersProvider;

  /**
   * Assigned last in initialize because it reads four providers that are built earlier in the
   * method.
   */
  private MembersInjector<EditRoutineActivity> editRoutineActivityMembersInjector;

  /**
   * Only Builder.build() calls this, after both inputs are checked. The assert runs only when the
   * JVM has assertions enabled.
   */
  private DaggerRoutineComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new Builder with both inputs unset, so both setters must be called before
   * build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory call reads the current value of the fields it is given, so a field read before
   * its assignment would be passed as null. The assignments therefore run in dependency order. For
   * example, logoutManagerProvider reads ten wrapper fields, all assigned above it. Moving it
   * above the referral wrapper would hand AccountDataFactory a null provider.
   */
  private void initialize(final Builder builder) {

    // Each wrapper keeps only the AppComponent reference. No AppComponent getter runs until the
    // wrapper's get() is called.
    this.ioSchedulerProvider =
        new IoSchedulerProvider(builder.appComponent);

    this.mainSchedulerProvider =
        new MainSchedulerProvider(builder.appComponent);

    this.appComponentApptimizeSetupProvider =
        new CompletableProvider(builder.appComponent);

    this.appComponentAnalyticsTrackerProvider =
        new AnalyticsProvider(builder.appComponent);

    this.appComponentRxLocationProvider =
        new ReactiveLocationProvider(builder.appComponent);

    this.appComponentEmailPatternProvider =
        new PatternProvider(builder.appComponent);

    this.appComponentLayerAuthManagerProvider =
        new ConfigProvider(builder.appComponent);

    this.appComponentLocationUpdatesProvider =
        new LocationObservableProvider(builder.appComponent);

    this.appComponentAppConfigProvider =
        new CommonProvider(builder.appComponent);

    this.appComponentLastKnownLocationProvider =
        new LocationSingleProvider(builder.appComponent);

    // RepositoryABProvider calls getStateRelay(). Four later assignments read this field, so it
    // must stay above them.
    this.appComponentStateRelayProvider =
        new RepositoryABProvider(builder.appComponent);

    this.appComponentWalletRepositoryProvider =
        new RepositoryHProvider(builder.appComponent);

    this.appComponentTransactionGroupsRepositoryProvider =
        new RepositoryDProvider(builder.appComponent);

    this.appComponentCarRepositoryProvider =
        new CarDataAProvider(builder.appComponent);

    this.appComponentSettingsRepositoryProvider =
        new CarDataDProvider(builder.appComponent);

    this.appComponentTripRepositoryProvider =
        new CarRepositoryFProvider(builder.appComponent);

    this.appComponentHistoryRepositoryProvider =
        new CarRepositoryAProvider(builder.appComponent);

    this.appComponentFeedRepositoryProvider =
        new FeedProvider(builder.appComponent);

    this.appComponentChatServiceProvider =
        new ChatServiceProvider(builder.appComponent);

    this.appComponentPlacesStoreProvider =
        new PlacesDataProvider(builder.appComponent);

    this.appComponentDriveServiceProvider =
        new DriveServiceProvider(builder.appComponent);

    this.appComponentUserSessionProvider =
        new UserProvider(builder.appComponent);

    this.appComponentNotificationServiceProvider =
        new NotificationServiceProvider(builder.appComponent);

    this.appComponentAppContextProvider =
        new ContextProvider(builder.appComponent);

    this.appComponentApolloClientProvider =
        new ApolloClientProvider(builder.appComponent);

    this.appComponentSharedPreferencesProvider =
        new SharedPreferencesProvider(builder.appComponent);

    // NetworkProvider calls getNetworkClient(), which returns an AuthenticationManager. This
    // wrapper becomes the first logout manager argument.
    this.appComponentNetworkClientProvider =
        new NetworkProvider(builder.appComponent);

    this.appComponentPlacesServiceProvider =
        new CreateServiceProvider(builder.appComponent);

    this.appComponentRoutesDataSourceProvider =
        new CommonDataProvider(builder.appComponent);

    this.appComponentTokenSubjectProvider =
        new StringSubjectProvider(builder.appComponent);

    this.appComponentLifecycleObserverProvider =
        new AppLifecycleObserverProvider(builder.appComponent);

    this.appComponentJobCreatorProvider =
        new FeatureProvider(builder.appComponent);

    this.appComponentGooglePlacesApiProvider =
        new CreateInteractorProvider(builder.appComponent);

    this.appComponentBaseUrlProvider =
        new StringProvider(builder.appComponent);

    this.appComponentReferralManagerProvider =
        new ReferralProvider(builder.appComponent);

    // Every argument is an AppComponent wrapper, so the logout manager depends on nothing built
    // inside this component. Because of that, it can be assigned as soon as the last wrapper
    // exists.
    this.logoutManagerProvider =
        AccountDataFactory.create(
            appComponentNetworkClientProvider,
            appComponentUserSessionProvider,
            appComponentNotificationServiceProvider,
            appComponentCarRepositoryProvider,
            appComponentHistoryRepositoryProvider,
            appComponentFeedRepositoryProvider,
            appComponentWalletRepositoryProvider,
            appComponentPlacesStoreProvider,
            appComponentLayerAuthManagerProvider,
            appComponentReferralManagerProvider);

    // logoutManagerProvider is the only input not taken straight from the AppComponent, so this
    // must stay below its assignment.
    this.appMembersInjector =
        App_MembersInjector.create(
            appComponentStateRelayProvider,
            appComponentLifecycleObserverProvider,
            logoutManagerProvider,
            appComponentJobCreatorProvider);

    // All three inputs are AppComponent wrappers: notification store, state relay and unread-count
    // repository.
    this.wunderFirebaseMessagingServiceMembersInjector =
        WunderFirebaseMessagingServiceInjector.create(
            appComponentNotificationServiceProvider,
            appComponentStateRelayProvider,
            appComponentChatServiceProvider);

    // Its only input is the RemoteConfigManager wrapper, so its position among the wrapper-based
    // injectors does not matter.
    this.unsupportedVersionActivityMembersInjector =
        UnsupportedVersionMembersInjector.create(appComponentAppConfigProvider);

    // Takes the same notification-store wrapper as the messaging-service injector and the logout
    // manager.
    this.notificationDismissedReceiverMembersInjector =
        NotificationDismissedReceiver_MembersInjector.create(
            appComponentNotificationServiceProvider);

    // Must precede both routineServiceProvider and createDriveInteractorProvider, which take it as
    // an argument.
    this.errorMapperProvider =
        RepositoryFactory.create(appComponentStateRelayProvider);

    // Routine service and create-drive interactor are built from the same Apollo client and error
    // mapper providers. Changing either input changes both.
    this.routineServiceProvider =
        RoutineServiceFactory.create(appComponentApolloClientProvider, errorMapperProvider);

    // The no-op members injector means the presenter receives only these constructor arguments; no
    // fields are injected afterwards. It observes on mainSchedulerProvider.
    this.editRoutinePresenterProvider =
        EditRoutinePresenter_Factory.create(
            MembersInjectors.<EditRoutinePresenter>noOp(),
            mainSchedulerProvider,
            routineServiceProvider,
            appComponentAnalyticsTrackerProvider,
            appComponentCarRepositoryProvider,
            appComponentDriveServiceProvider);

    // Reads builder.commonModule, which build() has already checked is non-null. This context, not
    // the AppComponent's, reaches the route and marker helpers.
    this.contextModuleContextProvider =
        ContextFactory.create(builder.commonModule);

    // Placed after editRoutinePresenterProvider, which does not depend on it. Only the routes
    // interactor below needs it.
    this.createDriveInteractorProvider =
        CreateServiceFactory.create(
            appComponentApolloClientProvider, errorMapperProvider);

    // Chain order is create-drive interactor, then routes interactor, then route fetching
    // presenter. Each step needs the previous field already set.
    this.getRoutesInteractorProvider =
        GetRoutesInteractorFactory.create(
            appComponentRoutesDataSourceProvider, createDriveInteractorProvider);

    // Like the routine presenter, this gets no member injection, only the routes interactor and
    // the main scheduler provider.
    this.routeFetchingPresenterProvider =
        RouteFetchingPresenterFactory.create(
            MembersInjectors.<RouteFetchingPresenter>noOp(),
            getRoutesInteractorProvider,
            mainSchedulerProvider);

    // Depends only on AppComponent wrappers. It must still precede mapControllerProvider, which
    // takes it as its first argument.
    this.mapBoundsProvider =
        LocationPresenterFactory.create(
            appComponentLastKnownLocationProvider, appComponentUserSessionProvider);

    // Cached: the map helpers and the activity share one map controller
    this.mapControllerProvider =
        dagger.internal.DoubleCheck.provider(
            MapControllerFactory.create(
                mapBoundsProvider, appComponentPlacesServiceProvider, mainSchedulerProvider));

    // Needs routeFetchingPresenterProvider and the cached mapControllerProvider, both assigned
    // above.
    this.routeFetchingLayerProvider =
        RouteOverlayFactory.create(
            contextModuleContextProvider,
            routeFetchingPresenterProvider,
            mapControllerProvider);

    // Gets the same cached mapControllerProvider as the overlay, so both receive one controller
    // instance.
    this.routeMapControllerProvider =
        RouteDrawerFactory.create(contextModuleContextProvider, mapControllerProvider);

    // Needs both routeFetchingLayerProvider and routeMapControllerProvider assigned first.
    this.routeSelectionCoordinatorProvider =
        RouteRendererFactory.create(routeFetchingLayerProvider, routeMapControllerProvider);

    // The third consumer of the cached map controller; it also takes the module context.
    this.mapMarkersProvider =
        MapHelperFactory.create(mapControllerProvider, contextModuleContextProvider);

    // Reads the presenter, route selection coordinator, cached map controller and marker helper
    // providers. All four must already be set, which is why this comes last.
    this.editRoutineActivityMembersInjector =
        EditRoutineActivity_MembersInjector.create(
            editRoutinePresenterProvider, routeSelectionCoordinatorProvider, mapControllerProvider, mapMarkersProvider);
  }

  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    // Goes through IoSchedulerProvider, which calls getBackgroundScheduler() on the AppComponent
    // and throws NullPointerException if that returns null.
    return ioSchedulerProvider.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    // Goes through MainSchedulerProvider to the AppComponent's getUiScheduler(). It returns the
    // same provider output that the presenters and map controller receive.
    return mainSchedulerProvider.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // There is no caching at this level, so each call asks the AppComponent again through
    // CompletableProvider.
    return appComponentApptimizeSetupProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return appComponentAnalyticsTrackerProvider.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    // Calls through ReactiveLocationProvider to getRxLocation() on the AppComponent.
    return appComponentRxLocationProvider.get();
  }

  @Override
  public Pattern getEmailPattern() {
    return appComponentEmailPatternProvider.get();
  }

  @Override
  public LayerAuthManager getLayerAuthManager() {
    // Calls through ConfigProvider, which reads getLayerAuthManager() on the AppComponent.
    return appComponentLayerAuthManagerProvider.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return appComponentLocationUpdatesProvider.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    // Calls through CommonProvider, which reads getAppConfig() on the AppComponent.
    return appComponentAppConfigProvider.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    // Calls through LocationSingleProvider; the result is a Maybe, which may complete empty.
    return appComponentLastKnownLocationProvider.get();
  }

  @Override
  public StateRelay getStateRelay() {
    // Calls through RepositoryABProvider to getStateRelay() on the AppComponent.
    return appComponentStateRelayProvider.get();
  }

  @Override
  public WalletRepository getWalletRepository() {
    return appComponentWalletRepositoryProvider.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    return appComponentTransactionGroupsRepositoryProvider.get();
  }

  @Override
  public CarRepository getCarRepository() {
    // Calls through CarDataAProvider to getCarRepository() on the AppComponent.
    return appComponentCarRepositoryProvider.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return appComponentSettingsRepositoryProvider.get();
  }

  @Override
  public TripRepository getTripRepository() {
    // Calls through CarRepositoryFProvider to getTripRepository() on the AppComponent.
    return appComponentTripRepositoryProvider.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    // Calls through CarRepositoryAProvider to getHistoryRepository() on the AppComponent.
    return appComponentHistoryRepositoryProvider.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return appComponentFeedRepositoryProvider.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    return appComponentChatServiceProvider.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    return appComponentPlacesStoreProvider.get();
  }

  @Override
  public DriveService getDriveService() {
    return appComponentDriveServiceProvider.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    return appComponentUserSessionProvider.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    return appComponentNotificationServiceProvider.get();
  }

  @Override
  public Context getAppContext() {
    // Returns the AppComponent's context, not the ContextModule context that the map helpers
    // receive.
    return appComponentAppContextProvider.get();
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return appComponentApolloClientProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return appComponentSharedPreferencesProvider.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    // Calls through NetworkProvider, whose held type is AuthenticationManager.
    return appComponentNetworkClientProvider.get();
  }

  @Override
  public PlacesService getPlacesService() {
    // Calls through CreateServiceProvider to getPlacesService() on the AppComponent.
    return appComponentPlacesServiceProvider.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    // Calls through CommonDataProvider to getRoutesDataSource() on the AppComponent.
    return appComponentRoutesDataSourceProvider.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    return appComponentTokenSubjectProvider.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return appComponentLifecycleObserverProvider.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    // Calls through FeatureProvider to getJobCreator() on the AppComponent.
    return appComponentJobCreatorProvider.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    // Calls through CreateInteractorProvider to getGooglePlacesApi() on the AppComponent.
    return appComponentGooglePlacesApiProvider.get();
  }

  @Override
  public String getBaseUrl() {
    // Calls through StringProvider. A null base URL from the AppComponent throws instead of being
    // returned.
    return appComponentBaseUrlProvider.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    return appComponentReferralManagerProvider.get();
  }

  @Override
  public void inject(App app) {
    // Fills the App's fields from the state relay, lifecycle observer, logout manager and job
    // creator providers.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    // Uses the injector built from the notification store, state relay and unread-count wrappers.
    wunderFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // Uses the injector whose only input is the RemoteConfigManager wrapper.
    unsupportedVersionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // Uses the injector whose only input is the PushNotificationStore wrapper.
    notificationDismissedReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(EditRoutineActivity activity) {
    // Supplies the presenter, route selection coordinator, map controller and markers. The map
    // controller is cached, so two activities injected by this component get the same instance.
    editRoutineActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Collects the two required inputs. The setters may be called in any order, and a repeated call
   * replaces the earlier value.
   */
  public static final class Builder {
    /**
     * Read only by initialize, through contextModuleContextProvider.
     */
    private ContextModule commonModule;
    /**
     * Passed to every AppComponent wrapper in initialize; each wrapper keeps this reference.
     */
    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Checks commonModule before appComponent, so with neither set the exception names
     * ContextModule. It returns the interface type, not this class.
     */
    public EditRoutineActivityInjector build() {
      if (commonModule == null) {
        // The message is the module's canonical class name followed by " must be set".
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerRoutineComponent(this);
    }

    public Builder setCommonModule(ContextModule commonModule) {
      // checkNotNull throws NullPointerException right away on a null argument, so build() only
      // ever sees an unset field, never a null one that was set.
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Same null rule as setCommonModule; a null AppComponent fails here rather than in build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Supplies the ReferralRepository from getReferralManager(). It backs
   * appComponentReferralManagerProvider, which is the logout manager's last input.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralRepository get() {
      // A null from getReferralManager() throws NullPointerException with this message instead of
      // reaching the logout manager or getReferralManager() on this component.
      return Preconditions.checkNotNull(
          appComponent.getReferralManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the String from getBaseUrl(); only this component's getBaseUrl() reads it.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent appComponent;

    StringProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          appComponent.getBaseUrl(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the GooglePlacesApi from getGooglePlacesApi(). It has no consumer besides this
   * component's getter.
   */
  private static class CreateInteractorProvider implements Provider<GooglePlacesApi> {
    private final AppComponent appComponent;

    CreateInteractorProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(
          appComponent.getGooglePlacesApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the NotificationJobCreator from getJobCreator(), which the App members injector
   * receives.
   */
  private static class FeatureProvider implements Provider<NotificationJobCreator> {
    private final AppComponent appComponent;

    FeatureProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(
          appComponent.getJobCreator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AppLifecycleObserver from getLifecycleObserver(), which the App members injector
   * receives.
   */
  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent appComponent;

    AppLifecycleObserverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      return Preconditions.checkNotNull(
          appComponent.getLifecycleObserver(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the BehaviorSubject of String from getTokenSubject(); only this component's getter
   * reads it.
   */
  private static class StringSubjectProvider implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent appComponent;

    StringSubjectProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return Preconditions.checkNotNull(
          appComponent.getTokenSubject(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CommonDataSource from getRoutesDataSource(), which feeds the routes interactor
   * factory.
   */
  private static class CommonDataProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    CommonDataProvider(AppComponent appComponent) {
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
   * Supplies the PlacesService from getPlacesService(), which feeds the map controller factory.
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

  /**
   * Supplies the AuthenticationManager from getNetworkClient(), which is the logout manager's
   * first input.
   */
  private static class NetworkProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    NetworkProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthenticationManager get() {
      return Preconditions.checkNotNull(
          appComponent.getNetworkClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the SharedPreferences from getSharedPreferences(); only this component's getter reads
   * it.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(
          appComponent.getSharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ApolloClient from getApolloClient(), which both the routine service and
   * create-drive interactor factories receive.
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(
          appComponent.getApolloClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Context from getAppContext(); only this component's getter reads it.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          appComponent.getAppContext(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the PushNotificationStore from getNotificationService(). It is shared by the logout
   * manager and two members injectors.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent appComponent;

    NotificationServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushNotificationStore get() {
      return Preconditions.checkNotNull(
          appComponent.getNotificationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the UserSessionManager from getUserSession(), which the logout manager and map bounds
   * provider receive.
   */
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
   * Supplies the DriveService from getDriveService(), which the EditRoutinePresenter factory
   * receives.
   */
  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent appComponent;

    DriveServiceProvider(AppComponent appComponent) {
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
   * Supplies the FavoritePlaceRepository from getPlacesStore(), which the logout manager receives.
   */
  private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent appComponent;

    PlacesDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getPlacesStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the UnreadCountRepository from getChatService(), which the messaging-service injector
   * receives.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent appComponent;

    ChatServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnreadCountRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getChatService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the TripFeedRepository from getFeedRepository(), which the logout manager receives.
   */
  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final AppComponent appComponent;

    FeedProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getFeedRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the HistoryRepository from getHistoryRepository(), which the logout manager receives.
   */
  private static class CarRepositoryAProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    CarRepositoryAProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getHistoryRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the TripRepository from getTripRepository(); only this component's getter reads it.
   */
  private static class CarRepositoryFProvider implements Provider<TripRepository> {
    private final AppComponent appComponent;

    CarRepositoryFProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getTripRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the SettingsRepository from getSettingsRepository(); only this component's getter
   * reads it.
   */
  private static class CarDataDProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    CarDataDProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the CarRepository from getCarRepository(), which the logout manager and
   * EditRoutinePresenter factories receive.
   */
  private static class CarDataAProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarDataAProvider(AppComponent appComponent) {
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
   * Supplies the TransactionGroupsRepository from getTransactionGroupsRepository(); only this
   * component's getter reads it.
   */
  private static class RepositoryDProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent appComponent;

    RepositoryDProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getTransactionGroupsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the WalletRepository from getWalletRepository(), which the logout manager receives.
   */
  private static class RepositoryHProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    RepositoryHProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getWalletRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the StateRelay from getStateRelay(), which the error mapper and two members injectors
   * receive.
   */
  private static class RepositoryABProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryABProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          appComponent.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Maybe of Location from getLastKnownLocation(), which the map bounds provider
   * receives.
   */
  private static class LocationSingleProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent appComponent;

    LocationSingleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return Preconditions.checkNotNull(
          appComponent.getLastKnownLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the RemoteConfigManager from getAppConfig(), which the UnsupportedVersionActivity
   * injector receives.
   */
  private static class CommonProvider implements Provider<RemoteConfigManager> {
    private final AppComponent appComponent;

    CommonProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(
          appComponent.getAppConfig(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Observable of Location from getLocationUpdates(); only this component's getter
   * reads it.
   */
  private static class LocationObservableProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent appComponent;

    LocationObservableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return Preconditions.checkNotNull(
          appComponent.getLocationUpdates(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Holds a LayerAuthManager but reads it through getLayerAuthManager(). It feeds both
   * getLayerAuthManager() on this component and the logout manager.
   */
  private static class ConfigProvider implements Provider<LayerAuthManager> {
    /**
     * Only the AppComponent reference is kept, so getLayerAuthManager() runs again on every get().
     */
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LayerAuthManager get() {
      return Preconditions.checkNotNull(
          appComponent.getLayerAuthManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Pattern from getEmailPattern(); only this component's getter reads it.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(
          appComponent.getEmailPattern(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the RxLocation from getRxLocation(); only this component's getter reads it.
   */
  private static class ReactiveLocationProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent appComponent;

    ReactiveLocationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return Preconditions.checkNotNull(
          appComponent.getRxLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the AnalyticsTracker from getAnalyticsTracker(), which the EditRoutinePresenter
   * factory receives.
   */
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

  /**
   * Supplies the Completable from getApptimizeSetup(); only this component's getter reads it.
   */
  private static class CompletableProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent appComponent;

    CompletableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Completable get() {
      return Preconditions.checkNotNull(
          appComponent.getApptimizeSetup(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Scheduler from getUiScheduler(). Both presenters and the map controller take this
   * provider.
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // The same AppComponent call backs this component's own getUiScheduler(), so both return
      // whatever the AppComponent returns.
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the Scheduler from getBackgroundScheduler(); no factory in initialize takes it.
   */
  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // A null background scheduler from the AppComponent fails here with the non-@Nullable
      // message rather than later in a subscriber.
      return Preconditions.checkNotNull(
          appComponent.getBackgroundScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
