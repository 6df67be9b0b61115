/*
 * Builds the search-address dependency component on top of a single AppComponent. Every provider
 * it holds either wraps one AppComponent getter in a small nested class or is built by a factory
 * or members-injector create call from those wrappers. The builder must receive the AppComponent
 * before build. The constructor then runs initialize once, which assigns the wrappers first and
 * the factory-built objects after their inputs. The public getters return a wrapper's get result,
 * so each call forwards to AppComponent again and throws a NullPointerException if that getter
 * returns null. The inject methods hand their target to the matching MembersInjector.
 */
package org.lorvalia.android.drive.create.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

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
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.SearchAddressActivity;
import org.lorvalia.android.drive.create.SearchAddressActivityMembersInjector;
import org.lorvalia.android.drive.create.SearchAddressPresenter;
import org.lorvalia.android.drive.create.SearchAddressPresenterFactory;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.network.AuthenticationManager;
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
 * Every field below is set once in initialize and never reassigned afterwards, so the fields are
 * fixed after construction even though none is final.
 */
public final class DriveCreateComponentImpl implements SearchAddressComponent {
  /**
   * Filled by MainSchedulerProvider, which calls AppComponent.getBackgroundScheduler; only
   * getBackgroundScheduler on this component reads it.
   */
  private Provider<io.reactivex.Scheduler> ioScheduler;

  /**
   * Filled by SchedulerProvider, which calls AppComponent.getUiScheduler; besides getUiScheduler,
   * it is the scheduler argument given to SearchAddressPresenterFactory.
   */
  private Provider<io.reactivex.Scheduler> uiScheduler;

  /**
   * Read only by getApptimizeSetup and passed to no factory.
   */
  private Provider<io.reactivex.Completable> completable;

  private Provider<AnalyticsTracker> analytics;

  private Provider<com.patloew.rxlocation.RxLocation> locationClient;

  private Provider<Pattern> pattern;

  private Provider<LayerAuthManager> layerAuthManager;

  /**
   * Also handed to SearchAddressPresenterFactory, so the presenter and getLocationUpdates use the
   * same Observable provider.
   */
  private Provider<io.reactivex.Observable<Location>> locationUpdates;

  private Provider<RemoteConfigManager> remoteConfigManager;

  /**
   * Read only by getLastKnownLocation; a Maybe may complete without emitting a Location, and
   * callers have to handle that case.
   */
  private Provider<io.reactivex.Maybe<Location>> lastKnownLocation;

  private Provider<StateRelay> stateRelay;

  private Provider<WalletRepository> walletRepository;

  private Provider<TransactionGroupsRepository> transactionGroupsRepository;

  private Provider<CarRepository> carRepository;

  private Provider<SettingsRepository> settingsRepository;

  private Provider<TripRepository> tripRepository;

  private Provider<HistoryRepository> historyRepository;

  private Provider<TripFeedRepository> feed;

  private Provider<UnreadCountRepository> unreadCountRepository;

  private Provider<FavoritePlaceRepository> favoritePlaceRepository;

  private Provider<DriveService> driveService;

  /**
   * One provider with three consumers: getUserSession, AccountDataFactory and
   * SearchAddressPresenterFactory.
   */
  private Provider<UserSessionManager> userService;

  /**
   * Goes to AccountDataFactory and to the messaging-service and dismissed-receiver injectors, as
   * well as to getNotificationService.
   */
  private Provider<PushNotificationStore> notificationService;

  private Provider<Context> context;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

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
   * Built by AccountDataFactory rather than taken from AppComponent, and no getter exposes it;
   * within this class only appInjector consumes it.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * Created from stateRelay, appLifecycleObserver, logoutManager and notificationJobCreator, and
   * used by inject(App).
   */
  private MembersInjector<App> appInjector;

  private MembersInjector<WunderFirebaseMessagingService> firebaseMessagingInjector;

  /**
   * Created from remoteConfigManager alone.
   */
  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionInjector;

  /**
   * Created from notificationService alone.
   */
  private MembersInjector<NotificationDismissedReceiver> notificationDismissedInjector;

  /**
   * Built by SearchAddressPresenterFactory from six arguments; no getter exposes it, and its only
   * consumer here is searchAddressActivityInjector.
   */
  private Provider<SearchAddressPresenter> searchAddressPresenterProvider;

  private MembersInjector<SearchAddressActivity> searchAddressActivityInjector;

  /**
   * Reachable only through DriveCreateComponentBuilder.build, which already rejects a builder with
   * no AppComponent, so initialize reads builder.appComponent without checking it again.
   */
  private DriveCreateComponentImpl(DriveCreateComponentBuilder builder) {
    // Java asserts run only when enabled. Without them, a null builder fails with a
    // NullPointerException at the first builder.appComponent read in initialize.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a fresh builder with no AppComponent set; appComponent must be called on it
   * before build.
   */
  public static DriveCreateComponentBuilder builder() {
    return new DriveCreateComponentBuilder();
  }

  /**
   * Runs once, from the constructor. Each create call receives the values its argument fields hold
   * at that moment. A field assigned below the call that reads it would therefore be passed as
   * null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final DriveCreateComponentBuilder builder) {
    // Building a wrapper only stores the AppComponent reference; AppComponent is first called when
    // some get runs.
    this.ioScheduler = new MainSchedulerProvider(builder.appComponent);
    // Each wrapper is matched by the getter it calls, not by its name: SchedulerProvider serves
    // uiScheduler through getUiScheduler, while MainSchedulerProvider above serves ioScheduler
    // through getBackgroundScheduler.
    this.uiScheduler = new SchedulerProvider(builder.appComponent);
    this.completable = new CompletableProvider(builder.appComponent);
    this.analytics = new AnalyticsProvider(builder.appComponent);
    this.locationClient = new LocationClientProvider(builder.appComponent);
    this.pattern = new PatternProvider(builder.appComponent);
    this.layerAuthManager = new DistanceProvider(builder.appComponent);
    this.locationUpdates = new LocationProvider(builder.appComponent);
    // UserSessionProvider calls AppComponent.getAppConfig. Its RemoteConfigManager later feeds
    // only unsupportedVersionInjector and getAppConfig.
    this.remoteConfigManager = new UserSessionProvider(builder.appComponent);
    this.lastKnownLocation = new LocationObservableProvider(builder.appComponent);
    this.stateRelay = new RepositoryAbProvider(builder.appComponent);
    this.walletRepository = new RepositoryHProvider(builder.appComponent);
    this.transactionGroupsRepository = new RepositoryDProvider(builder.appComponent);
    this.carRepository = new CarDataSourceProvider(builder.appComponent);
    // CarDataProvider yields the SettingsRepository through getSettingsRepository, while
    // CarDataSourceProvider on the line above yields the CarRepository.
    this.settingsRepository = new CarDataProvider(builder.appComponent);
    this.tripRepository = new ItemRepositoryProvider(builder.appComponent);
    this.historyRepository = new CacheRepositoryProvider(builder.appComponent);
    this.feed = new FeedProvider(builder.appComponent);
    this.unreadCountRepository = new ChatServiceProvider(builder.appComponent);
    this.favoritePlaceRepository = new PlacesDataProvider(builder.appComponent);
    this.driveService = new DriveServiceProvider(builder.appComponent);
    this.userService = new UserServiceProvider(builder.appComponent);
    this.notificationService = new NotificationServiceProvider(builder.appComponent);
    this.context = new ContextProvider(builder.appComponent);
    this.apolloClient = new ApolloClientProvider(builder.appComponent);
    this.sharedPreferences = new SharedPreferencesProvider(builder.appComponent);
    // NetworkClientProvider yields the AuthenticationManager through getNetworkClient; it becomes
    // the first argument to AccountDataFactory below.
    this.authenticationManager = new NetworkClientProvider(builder.appComponent);
    this.placesService = new DriveCreateServiceProvider(builder.appComponent);
    this.commonDataSource = new CommonApiProvider(builder.appComponent);
    this.stringSubject = new StringSubjectProvider(builder.appComponent);
    this.appLifecycleObserver = new AppLifecycleObserverProvider(builder.appComponent);
    // AppStateTrackerProvider yields the NotificationJobCreator through getJobCreator;
    // App_MembersInjector receives it.
    this.notificationJobCreator = new AppStateTrackerProvider(builder.appComponent);
    // DriveCreateRepositoryProvider yields the GooglePlacesApi through getGooglePlacesApi; only
    // getGooglePlacesApi reads it.
    this.googlePlacesApi = new DriveCreateRepositoryProvider(builder.appComponent);
    // Yields the String from AppComponent.getBaseUrl; only getBaseUrl reads it.
    this.baseUrl = new StringValueProvider(builder.appComponent);
    this.referralRepository = new ReferralServiceProvider(builder.appComponent);
    // Takes ten providers assigned above, from authenticationManager through referralRepository.
    // It must stay after every one of them.
    this.logoutManager =
        AccountDataFactory.create(
            authenticationManager,
            userService,
            notificationService,
            carRepository,
            historyRepository,
            feed,
            walletRepository,
            favoritePlaceRepository,
            layerAuthManager,
            referralRepository);
    // Needs logoutManager, so it has to stay below the AccountDataFactory call.
    this.appInjector =
        App_MembersInjector.create(
            stateRelay, appLifecycleObserver, logoutManager, notificationJobCreator);
    // notificationService, stateRelay and unreadCountRepository are all assigned above, and none
    // of them depends on logoutManager.
    this.firebaseMessagingInjector =
        WunderFirebaseMessagingServiceInjector.create(
            notificationService, stateRelay, unreadCountRepository);
    // Depends only on remoteConfigManager, so any position after that field is assigned works.
    this.unsupportedVersionInjector = UnsupportedVersionMembersInjector.create(remoteConfigManager);
    // Depends only on notificationService, which is already assigned above.
    this.notificationDismissedInjector =
        NotificationDismissedReceiver_MembersInjector.create(notificationService);
    // The no-op members injector means the presenter receives nothing beyond its constructor
    // arguments. Its main scheduler is the provider backed by AppComponent.getUiScheduler.
    this.searchAddressPresenterProvider =
        SearchAddressPresenterFactory.create(
            MembersInjectors.noOp(),
            userService,
            placesService,
            locationUpdates,
            favoritePlaceRepository,
            uiScheduler);
    // Must stay after the presenter provider is assigned, because it captures that field's current
    // value. Placed earlier, it would receive null.
    this.searchAddressActivityInjector =
        SearchAddressActivityMembersInjector.create(searchAddressPresenterProvider);
  }

  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    // Trace: getBackgroundScheduler reads ioScheduler, whose MainSchedulerProvider calls
    // AppComponent.getBackgroundScheduler. A null there becomes a NullPointerException with the
    // non-@Nullable message instead of reaching the caller.
    return ioScheduler.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    // Returns whatever AppComponent.getUiScheduler returns at the moment of the call; this class
    // stores no Scheduler of its own.
    return uiScheduler.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // Forwards through CompletableProvider to AppComponent.getApptimizeSetup; the Completable is
    // returned here, not subscribed.
    return completable.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analytics.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    // LocationClientProvider calls AppComponent.getRxLocation; only this getter reads that
    // provider.
    return locationClient.get();
  }

  @Override
  public Pattern getEmailPattern() {
    // Returns the Pattern from AppComponent.getEmailPattern. Pattern instances are immutable, so
    // callers can share one across threads.
    return pattern.get();
  }

  /**
   * Goes through DistanceProvider to AppComponent.getLayerAuthManager, the value also passed to
   * AccountDataFactory.
   */
  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManager.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    // Forwards through LocationProvider to AppComponent.getLocationUpdates; the presenter factory
    // holds the same provider.
    return locationUpdates.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    // Comes from UserSessionProvider, which calls AppComponent.getAppConfig.
    return remoteConfigManager.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    // LocationObservableProvider calls AppComponent.getLastKnownLocation and returns its Maybe
    // unchanged.
    return lastKnownLocation.get();
  }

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
    // RepositoryDProvider calls AppComponent.getTransactionGroupsRepository; no factory here takes
    // this provider.
    return transactionGroupsRepository.get();
  }

  @Override
  public CarRepository getCarRepository() {
    // CarDataSourceProvider calls AppComponent.getCarRepository; the same provider is an
    // AccountDataFactory input.
    return carRepository.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    // CarDataProvider calls AppComponent.getSettingsRepository.
    return settingsRepository.get();
  }

  @Override
  public TripRepository getTripRepository() {
    // ItemRepositoryProvider calls AppComponent.getTripRepository.
    return tripRepository.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    // CacheRepositoryProvider calls AppComponent.getHistoryRepository.
    return historyRepository.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return feed.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    // ChatServiceProvider calls AppComponent.getChatService; the same provider feeds
    // firebaseMessagingInjector.
    return unreadCountRepository.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    // PlacesDataProvider calls AppComponent.getPlacesStore; this provider also reaches
    // AccountDataFactory and the presenter factory.
    return favoritePlaceRepository.get();
  }

  @Override
  public DriveService getDriveService() {
    return driveService.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    // UserServiceProvider calls AppComponent.getUserSession.
    return userService.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    // NotificationServiceProvider calls AppComponent.getNotificationService.
    return notificationService.get();
  }

  @Override
  public Context getAppContext() {
    return context.get();
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return apolloClient.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    // NetworkClientProvider calls AppComponent.getNetworkClient and returns its
    // AuthenticationManager.
    return authenticationManager.get();
  }

  @Override
  public PlacesService getPlacesService() {
    return placesService.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    // CommonApiProvider calls AppComponent.getRoutesDataSource.
    return commonDataSource.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    // Returns the BehaviorSubject from AppComponent.getTokenSubject as is, without wrapping it.
    return stringSubject.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return appLifecycleObserver.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    // AppStateTrackerProvider calls AppComponent.getJobCreator.
    return notificationJobCreator.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApi.get();
  }

  @Override
  public String getBaseUrl() {
    // StringValueProvider calls AppComponent.getBaseUrl. A null base URL fails in checkNotNull
    // rather than being returned.
    return baseUrl.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    // ReferralServiceProvider calls AppComponent.getReferralManager; the same provider is the last
    // argument to AccountDataFactory.
    return referralRepository.get();
  }

  @Override
  public void inject(App app) {
    // Delegates to the injector from App_MembersInjector.create, whose inputs include the
    // logoutManager built by AccountDataFactory.
    appInjector.injectMembers(app);
  }

  /**
   * Injects notificationService, stateRelay and unreadCountRepository into the given service;
   * calling it again repeats the injection.
   */
  @Override
  public void inject(WunderFirebaseMessagingService service) {
    firebaseMessagingInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // Uses an injector built only from the RemoteConfigManager provider.
    unsupportedVersionInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // Uses an injector built only from the PushNotificationStore provider.
    notificationDismissedInjector.injectMembers(receiver);
  }

  @Override
  public void injectActivity(SearchAddressActivity activity) {
    // Delegates to the injector built from searchAddressPresenterProvider. Unlike the other
    // injection methods here, it is named injectActivity rather than inject.
    searchAddressActivityInjector.injectMembers(activity);
  }

  /**
   * Backs ioScheduler by calling AppComponent.getBackgroundScheduler. Like every nested wrapper
   * below, it holds only the AppComponent and calls the matching getter on each get, with no
   * caching.
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return provideMainScheduler();
    }

    public io.reactivex.Scheduler provideMainScheduler() {
      // checkNotNull returns the value when it is non-null and otherwise throws a
      // NullPointerException carrying this message, so get never returns null.
      return dagger.internal.Preconditions.checkNotNull(appComponent.getBackgroundScheduler(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs uiScheduler by calling AppComponent.getUiScheduler.
   */
  private static class SchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    SchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return provideScheduler();
    }

    public io.reactivex.Scheduler provideScheduler() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getUiScheduler(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs completable through AppComponent.getApptimizeSetup.
   */
  private static class CompletableProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent appComponent;

    CompletableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Completable get() {
      return provideCompletable();
    }

    public io.reactivex.Completable provideCompletable() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getApptimizeSetup(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs analytics through getAnalyticsTracker; only getAnalyticsTracker reads it.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      return provideAnalytics();
    }

    public AnalyticsTracker provideAnalytics() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAnalyticsTracker(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs locationClient through getRxLocation.
   */
  private static class LocationClientProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent appComponent;

    LocationClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return provideLocationClient();
    }

    public com.patloew.rxlocation.RxLocation provideLocationClient() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRxLocation(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs pattern through getEmailPattern.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return providePattern();
    }

    public Pattern providePattern() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getEmailPattern(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts AppComponent.getLayerAuthManager; the instance reaches both AccountDataFactory and
   * getLayerAuthManager on this component.
   */
  private static class DistanceProvider implements Provider<LayerAuthManager> {
    private final AppComponent appComponent;

    DistanceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LayerAuthManager get() {
      return provideDistanceCalculator();
    }

    public LayerAuthManager provideDistanceCalculator() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getLayerAuthManager(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs locationUpdates; provideLocationSingle returns the Observable from getLocationUpdates.
   */
  private static class LocationProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent appComponent;

    LocationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return provideLocationSingle();
    }

    public io.reactivex.Observable<Location> provideLocationSingle() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getLocationUpdates(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs remoteConfigManager; provideUserSession returns the RemoteConfigManager from
   * getAppConfig.
   */
  private static class UserSessionProvider implements Provider<RemoteConfigManager> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RemoteConfigManager get() {
      return provideUserSession();
    }

    public RemoteConfigManager provideUserSession() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppConfig(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs lastKnownLocation; provideLocationObservable returns the Maybe from
   * getLastKnownLocation.
   */
  private static class LocationObservableProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent appComponent;

    LocationObservableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return provideLocationObservable();
    }

    public io.reactivex.Maybe<Location> provideLocationObservable() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getLastKnownLocation(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts AppComponent.getStateRelay; the value feeds both the App and the messaging-service
   * injectors.
   */
  private static class RepositoryAbProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    RepositoryAbProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return provideRepositoryAb();
    }

    public StateRelay provideRepositoryAb() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getStateRelay(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs walletRepository through getWalletRepository; AccountDataFactory receives this provider.
   */
  private static class RepositoryHProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    RepositoryHProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return provideRepositoryH();
    }

    public WalletRepository provideRepositoryH() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getWalletRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs transactionGroupsRepository through getTransactionGroupsRepository; only the matching
   * component getter reads it.
   */
  private static class RepositoryDProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent appComponent;

    RepositoryDProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TransactionGroupsRepository get() {
      return provideRepositoryD();
    }

    public TransactionGroupsRepository provideRepositoryD() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getTransactionGroupsRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs carRepository through getCarRepository.
   */
  private static class CarDataSourceProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarDataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarRepository get() {
      return provideCarDataSource();
    }

    public CarRepository provideCarDataSource() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getCarRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs settingsRepository through getSettingsRepository; only getSettingsRepository reads it.
   */
  private static class CarDataProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    CarDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepository get() {
      return provideCarData();
    }

    public SettingsRepository provideCarData() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getSettingsRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs tripRepository through getTripRepository; only getTripRepository reads it.
   */
  private static class ItemRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent appComponent;

    ItemRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripRepository get() {
      return provideItemRepository();
    }

    public TripRepository provideItemRepository() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getTripRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs historyRepository through getHistoryRepository; it is one of the AccountDataFactory
   * inputs.
   */
  private static class CacheRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    CacheRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryRepository get() {
      return provideCacheRepository();
    }

    public HistoryRepository provideCacheRepository() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getHistoryRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs feed through getFeedRepository; it is also an AccountDataFactory input.
   */
  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final AppComponent appComponent;

    FeedProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFeedRepository get() {
      return provideFeed();
    }

    public TripFeedRepository provideFeed() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getFeedRepository(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs unreadCountRepository through getChatService.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent appComponent;

    ChatServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnreadCountRepository get() {
      return provideChatService();
    }

    public UnreadCountRepository provideChatService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getChatService(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs favoritePlaceRepository through getPlacesStore.
   */
  private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent appComponent;

    PlacesDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoritePlaceRepository get() {
      return providePlacesData();
    }

    public FavoritePlaceRepository providePlacesData() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getPlacesStore(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs driveService; only getDriveService reads it.
   */
  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent appComponent;

    DriveServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DriveService get() {
      return provideDriveService();
    }

    public DriveService provideDriveService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getDriveService(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs userService through getUserSession.
   */
  private static class UserServiceProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return provideUserService();
    }

    public UserSessionManager provideUserService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getUserSession(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs notificationService through getNotificationService.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent appComponent;

    NotificationServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushNotificationStore get() {
      return provideNotificationService();
    }

    public PushNotificationStore provideNotificationService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNotificationService(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs context through getAppContext; only getAppContext reads it.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return provideContext();
    }

    public Context provideContext() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getAppContext(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs apolloClient through getApolloClient; only the matching component getter reads it.
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return provideApolloClient();
    }

    public com.apollographql.apollo.ApolloClient provideApolloClient() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getApolloClient(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs sharedPreferences through getSharedPreferences; only the matching component getter reads
   * it.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return provideSharedPreferences();
    }

    public SharedPreferences provideSharedPreferences() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getSharedPreferences(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs authenticationManager through getNetworkClient.
   */
  private static class NetworkClientProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    NetworkClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthenticationManager get() {
      return provideNetworkClient();
    }

    public AuthenticationManager provideNetworkClient() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getNetworkClient(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Adapts AppComponent.getPlacesService, which the search-address presenter receives.
   */
  private static class DriveCreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent appComponent;

    DriveCreateServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlacesService get() {
      return provideDriveCreateService();
    }

    public PlacesService provideDriveCreateService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getPlacesService(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs commonDataSource through getRoutesDataSource.
   */
  private static class CommonApiProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    CommonApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonDataSource get() {
      return provideCommonApi();
    }

    public CommonDataSource provideCommonApi() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getRoutesDataSource(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs stringSubject through getTokenSubject.
   */
  private static class StringSubjectProvider
      implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent appComponent;

    StringSubjectProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return provideStringSubject();
    }

    public io.reactivex.subjects.BehaviorSubject<String> provideStringSubject() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getTokenSubject(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs appLifecycleObserver through getLifecycleObserver; App_MembersInjector receives it.
   */
  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent appComponent;

    AppLifecycleObserverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      return provideAppLifecycleObserver();
    }

    public AppLifecycleObserver provideAppLifecycleObserver() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getLifecycleObserver(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs notificationJobCreator through getJobCreator.
   */
  private static class AppStateTrackerProvider implements Provider<NotificationJobCreator> {
    private final AppComponent appComponent;

    AppStateTrackerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationJobCreator get() {
      return provideAppStateTracker();
    }

    public NotificationJobCreator provideAppStateTracker() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getJobCreator(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs googlePlacesApi through getGooglePlacesApi.
   */
  private static class DriveCreateRepositoryProvider implements Provider<GooglePlacesApi> {
    private final AppComponent appComponent;

    DriveCreateRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GooglePlacesApi get() {
      return provideDriveCreateRepository();
    }

    public GooglePlacesApi provideDriveCreateRepository() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getGooglePlacesApi(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs baseUrl through getBaseUrl.
   */
  private static class StringValueProvider implements Provider<String> {
    private final AppComponent appComponent;

    StringValueProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return provideStringValue();
    }

    public String provideStringValue() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getBaseUrl(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Backs referralRepository through getReferralManager.
   */
  private static class ReferralServiceProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralRepository get() {
      return provideReferralService();
    }

    public ReferralRepository provideReferralService() {
      return dagger.internal.Preconditions.checkNotNull(appComponent.getReferralManager(),
      "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Collects the one required input. Its constructor is private, so instances come only from
   * DriveCreateComponentImpl.builder.
   */
  public static final class DriveCreateComponentBuilder {
    /**
     * Stays null until appComponent is called; build checks it.
     */
    private AppComponent appComponent;

    private DriveCreateComponentBuilder() {
    }

    /**
     * Returns the component typed as SearchAddressComponent. Each call builds a new component, so
     * two builds share the AppComponent but hold separate provider objects.
     */
    public SearchAddressComponent build() {
      // Example: builder().build() with no appComponent call throws IllegalStateException with
      // AppComponent's canonical class name followed by must be set.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DriveCreateComponentImpl(this);
    }

    public DriveCreateComponentBuilder appComponent(AppComponent appComponent) {
      // A null argument throws a NullPointerException here, so the field can only be null if this
      // setter was never called; calling it twice keeps the later value.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      // Returning this allows builder().appComponent(c).build() in one chain.
      return this;
    }
  }
}
