/*
 * Builds a notification-side injector on top of an AppComponent. Most bindings are small Provider
 * classes that call one AppComponent provision method on each get() and throw a
 * NullPointerException through Preconditions.checkNotNull if it returns null. Construction must go
 * through Builder: appComponent has to be set before build(), which runs the constructor and so
 * initialize exactly once per built instance. The getters call get() on the matching forwarding
 * provider, so each getter call reaches back into the app component. The inject methods pass their
 * targets to members injectors wired from those same providers, plus a composed logout manager and
 * a notification center presenter provider.
 */
package org.lorvalia.android.notifications.injection;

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
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.notifications.NotificationCenterActivity;
import org.lorvalia.android.notifications.NotificationCenterActivityInjector;
import org.lorvalia.android.notifications.NotificationCenterPresenter;
import org.lorvalia.android.notifications.NotificationCenterPresenterFactory;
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

public final class DaggerNotificationComponent implements NotificationCenterInjector {
  private Provider<io.reactivex.Scheduler> ioScheduler;

  private Provider<io.reactivex.Scheduler> mainScheduler;

  private Provider<io.reactivex.Completable> completable;

  private Provider<AnalyticsTracker> analytics;

  /**
   * Backed by RxLocationProvider; read only by getRxLocation.
   */
  private Provider<com.patloew.rxlocation.RxLocation> rxLocation;

  private Provider<Pattern> pattern;

  /**
   * Backed by ClockProvider, which forwards getLayerAuthManager. Besides its getter, this provider
   * is one of the ten inputs to logoutManager.
   */
  private Provider<LayerAuthManager> layerAuthManager;

  private Provider<io.reactivex.Observable<Location>> locationObservable;

  /**
   * Backed by CommonSessionProvider, which forwards getAppConfig. It is the only input to
   * unsupportedVersionMembersInjector.
   */
  private Provider<RemoteConfigManager> appConfig;

  private Provider<io.reactivex.Maybe<Location>> locationMaybe;

  /**
   * Backed by CacheRepositoryProvider. Both the App injector and the Firebase service injector
   * receive this same provider instance.
   */
  private Provider<StateRelay> stateRelay;

  /**
   * Backed by DataStoreProvider; it feeds getWalletRepository and logoutManager.
   */
  private Provider<WalletRepository> walletRepository;

  /**
   * Backed by SyncRepositoryProvider and read only by getTransactionGroupsRepository; no injector
   * here uses it.
   */
  private Provider<TransactionGroupsRepository> transactionGroupsRepository;

  private Provider<CarRepository> carRepository;

  private Provider<SettingsRepository> settingsRepository;

  private Provider<TripRepository> tripRepository;

  private Provider<HistoryRepository> historyRepository;

  private Provider<TripFeedRepository> feedRepository;

  private Provider<UnreadCountRepository> chatService;

  private Provider<FavoritePlaceRepository> placesData;

  private Provider<DriveService> driveService;

  private Provider<UserSessionManager> userService;

  /**
   * Backed by NotificationServiceProvider. This provider instance goes to four consumers:
   * logoutManager, the Firebase service injector, the dismissed-receiver injector and the
   * presenter factory.
   */
  private Provider<PushNotificationStore> notificationService;

  private Provider<Context> context;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<AuthenticationManager> networkClient;

  private Provider<PlacesService> placesService;

  private Provider<CommonDataSource> routesDataSource;

  private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubject;

  private Provider<AppLifecycleObserver> appLifecycleObserver;

  private Provider<NotificationJobCreator> jobCreator;

  private Provider<GooglePlacesApi> googlePlacesApi;

  /**
   * Backed by StringProvider. It is read only by getBaseUrl.
   */
  private Provider<String> baseUrl;

  private Provider<ReferralRepository> referralManager;

  /**
   * The one binding composed from other providers rather than forwarded from the app component. No
   * getter exposes it; it reaches code only through appMembersInjector.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * Filled in by initialize and used by inject(App). Until initialize has run, it is null.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService> firebaseServiceMembersInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionMembersInjector;

  private MembersInjector<NotificationDismissedReceiver> dismissedReceiverMembersInjector;

  /**
   * Created by NotificationCenterPresenterFactory from the main scheduler and the push
   * notification store. It is consumed only by notificationCenterMembersInjector, and no getter
   * exposes it.
   */
  private Provider<NotificationCenterPresenter> notificationCenterPresenter;

  private MembersInjector<NotificationCenterActivity> notificationCenterMembersInjector;

  /**
   * Private, so Builder.build() is the only caller, and it runs only after confirming the app
   * component is set. The assert fires only when the JVM runs with assertions enabled.
   */
  private DaggerNotificationComponent(Builder builder) {
    assert builder != null;
    // Every field starts as null, so this has to complete before any getter or inject call.
    // Otherwise those calls would throw a NullPointerException on the unset field.
    initialize(builder);
  }

  public static Builder builder() {
    // Returns an empty Builder. Calling build() on it before appComponent(...) throws
    // IllegalStateException.
    return new Builder();
  }

  /**
   * Assignment order matters here. Java passes a field's current value, so each composite call
   * below must come after the providers it receives are assigned. Moving AccountDataFactory.create
   * above, for example, the networkClient assignment would hand it null.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // builder.component is known to be non-null at this point, because build() rejects a missing
    // component before the constructor runs. Each provider stores that reference and does not call
    // it until get().
    this.ioScheduler = new IoSchedulerProvider(builder.component);

    this.mainScheduler = new MainSchedulerProvider(builder.component);

    this.completable = new CompletableProvider(builder.component);

    this.analytics = new AnalyticsProvider(builder.component);

    this.rxLocation = new RxLocationProvider(builder.component);

    this.pattern = new PatternProvider(builder.component);

    // ClockProvider is the forwarding class for getLayerAuthManager, so this field's type matches
    // LayerAuthManager and not a clock type.
    this.layerAuthManager = new ClockProvider(builder.component);

    this.locationObservable = new LocationObservableProvider(builder.component);

    // CommonSessionProvider forwards getAppConfig and yields a RemoteConfigManager.
    this.appConfig = new CommonSessionProvider(builder.component);

    this.locationMaybe = new LocationMaybeProvider(builder.component);

    // CacheRepositoryProvider forwards getStateRelay.
    this.stateRelay = new CacheRepositoryProvider(builder.component);

    this.walletRepository = new DataStoreProvider(builder.component);

    // SyncRepositoryProvider forwards getTransactionGroupsRepository.
    this.transactionGroupsRepository = new SyncRepositoryProvider(builder.component);

    // CarSettingsDataProvider yields CarRepository and CarSettingsStoreProvider yields
    // SettingsRepository. The next two assignments must not be swapped, because each class
    // forwards a different app component method.
    this.carRepository = new CarSettingsDataProvider(builder.component);

    this.settingsRepository = new CarSettingsStoreProvider(builder.component);

    // LocalRepositoryProvider forwards getTripRepository, and RemoteRepositoryProvider below
    // forwards getHistoryRepository.
    this.tripRepository = new LocalRepositoryProvider(builder.component);

    this.historyRepository = new RemoteRepositoryProvider(builder.component);

    this.feedRepository = new FeedRepositoryProvider(builder.component);

    this.chatService = new ChatServiceProvider(builder.component);

    this.placesData = new PlacesDataProvider(builder.component);

    this.driveService = new DriveServiceProvider(builder.component);

    this.userService = new UserServiceProvider(builder.component);

    this.notificationService = new NotificationServiceProvider(builder.component);

    this.context = new ContextProvider(builder.component);

    this.apolloClient = new ApolloClientProvider(builder.component);

    this.sharedPreferences = new SharedPreferencesProvider(builder.component);

    this.networkClient = new NetworkClientProvider(builder.component);

    // DriveCreateHelperProvider forwards getPlacesService and yields a PlacesService.
    this.placesService = new DriveCreateHelperProvider(builder.component);

    // CommonCacheProvider forwards getRoutesDataSource.
    this.routesDataSource = new CommonCacheProvider(builder.component);

    this.stringSubject = new StringSubjectProvider(builder.component);

    this.appLifecycleObserver = new AppLifecycleObserverProvider(builder.component);

    // FeatureFlagsProvider forwards getJobCreator and yields the NotificationJobCreator that the
    // App injector later receives.
    this.jobCreator = new FeatureFlagsProvider(builder.component);

    // DriveCreateManagerProvider forwards getGooglePlacesApi.
    this.googlePlacesApi = new DriveCreateManagerProvider(builder.component);

    this.baseUrl = new StringProvider(builder.component);

    this.referralManager = new ReferralProvider(builder.component);

    // Every one of the ten providers passed here is assigned above, so none is null at this call.
    // Each argument is a distinct type, so passing them in the wrong order would not compile
    // rather than silently swap bindings.
    this.logoutManager =
        AccountDataFactory.create(
            networkClient,
            userService,
            notificationService,
            carRepository,
            historyRepository,
            feedRepository,
            walletRepository,
            placesData,
            layerAuthManager,
            referralManager);

    // Depends on logoutManager, so it must stay after that assignment. If it moved above it, the
    // App injector would be built with a null logout manager provider.
    this.appMembersInjector =
        App_MembersInjector.create(
            stateRelay, appLifecycleObserver, logoutManager, jobCreator);

    // State relay and chat bindings come from the app component unchanged. The push notification
    // store is shared with the dismissed-receiver injector and the presenter.
    this.firebaseServiceMembersInjector =
        WunderFirebaseMessagingServiceInjector.create(
            notificationService, stateRelay, chatService);

    // Receives only appConfig. That provider forwards getAppConfig on each call, so it follows
    // whatever that method returns.
    this.unsupportedVersionMembersInjector =
        UnsupportedVersionMembersInjector.create(appConfig);

    // Receives only notificationService, the same provider instance passed to the Firebase service
    // injector and the presenter.
    this.dismissedReceiverMembersInjector =
        NotificationDismissedReceiver_MembersInjector.create(notificationService);

    // The presenter gets no member injection, only constructor arguments, which is why the members
    // injector is a no-op. It receives the main scheduler and the push notification store.
    this.notificationCenterPresenter =
        NotificationCenterPresenterFactory.create(
            MembersInjectors.noOp(), mainScheduler, notificationService);

    // Wraps notificationCenterPresenter, so it must come after that assignment. The activity
    // injector depends on the presenter provider, not on a presenter instance.
    this.notificationCenterMembersInjector =
        NotificationCenterActivityInjector.create(notificationCenterPresenter);
  }

  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    // Calls the app component's getBackgroundScheduler on every invocation. A null from that
    // method surfaces here as a NullPointerException.
    return ioScheduler.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    // Forwards getUiScheduler. It uses the same provider instance that the presenter factory
    // receives.
    return mainScheduler.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // Returns whatever Completable getApptimizeSetup yields. Subscribing to it, or not, is left to
    // the caller.
    return completable.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analytics.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return rxLocation.get();
  }

  @Override
  public Pattern getEmailPattern() {
    return pattern.get();
  }

  @Override
  public LayerAuthManager getLayerAuthManager() {
    // Goes through ClockProvider to the app component's getLayerAuthManager.
    return layerAuthManager.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    // Returns the Observable from getLocationUpdates without subscribing to it.
    return locationObservable.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    // Goes through CommonSessionProvider to getAppConfig.
    return appConfig.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    // Returns the Maybe from getLastKnownLocation. Whether it emits a location or completes empty
    // is decided when the caller subscribes.
    return locationMaybe.get();
  }

  @Override
  public StateRelay getStateRelay() {
    // Goes through CacheRepositoryProvider to getStateRelay.
    return stateRelay.get();
  }

  @Override
  public WalletRepository getWalletRepository() {
    // Goes through DataStoreProvider to getWalletRepository.
    return walletRepository.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    // Goes through SyncRepositoryProvider to getTransactionGroupsRepository.
    return transactionGroupsRepository.get();
  }

  @Override
  public CarRepository getCarRepository() {
    // Goes through CarSettingsDataProvider to getCarRepository.
    return carRepository.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    // Goes through CarSettingsStoreProvider to getSettingsRepository.
    return settingsRepository.get();
  }

  @Override
  public TripRepository getTripRepository() {
    // Goes through LocalRepositoryProvider to getTripRepository.
    return tripRepository.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    // Goes through RemoteRepositoryProvider to getHistoryRepository.
    return historyRepository.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return feedRepository.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    // Returns the UnreadCountRepository from getChatService, the same binding the Firebase service
    // injector receives.
    return chatService.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    // The field is named placesData but forwards the app component's getPlacesStore.
    return placesData.get();
  }

  @Override
  public DriveService getDriveService() {
    return driveService.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    // The field is named userService but forwards getUserSession, which returns a
    // UserSessionManager.
    return userService.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    // The field is named notificationService but forwards getNotificationService, which returns a
    // PushNotificationStore.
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
    // The field is named networkClient but forwards getNetworkClient, which returns an
    // AuthenticationManager.
    return networkClient.get();
  }

  @Override
  public PlacesService getPlacesService() {
    // Goes through DriveCreateHelperProvider to getPlacesService.
    return placesService.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    // Goes through CommonCacheProvider to getRoutesDataSource.
    return routesDataSource.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    // The provider is StringSubjectProvider, and it forwards getTokenSubject. Values already held
    // by the BehaviorSubject are visible to anyone who subscribes.
    return stringSubject.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return appLifecycleObserver.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    // Goes through FeatureFlagsProvider to getJobCreator.
    return jobCreator.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    // Goes through DriveCreateManagerProvider to getGooglePlacesApi.
    return googlePlacesApi.get();
  }

  /**
   * Returns the String binding from the app component's getBaseUrl, held in baseUrl.
   */
  @Override
  public String getBaseUrl() {
    return baseUrl.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    // Forwards getReferralManager. The same provider is the last argument to logoutManager.
    return referralManager.get();
  }

  @Override
  public void inject(App app) {
    // Uses the injector built from stateRelay, appLifecycleObserver, logoutManager and jobCreator.
    // Of the inject methods, this is the only one that involves the composed logout manager.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    // Uses the injector built from notificationService, stateRelay and chatService.
    firebaseServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // The activity receives only RemoteConfigManager, through appConfig.
    unsupportedVersionMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // The receiver receives only the PushNotificationStore.
    dismissedReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(NotificationCenterActivity activity) {
    // The activity's presenter comes from notificationCenterPresenter, which gets the UI scheduler
    // and the push notification store.
    notificationCenterMembersInjector.injectMembers(activity);
  }

  /**
   * Holds the one required input, the AppComponent. build() may be called several times, and each
   * call creates a separate component that forwards to the same AppComponent.
   */
  public static final class Builder {
    /**
     * Stays null until appComponent(...) is called. build() checks it, so a component can never be
     * created without it.
     */
    private AppComponent component;

    private Builder() {}

    /**
     * Declared to return the NotificationCenterInjector interface, so callers cannot reach the
     * concrete fields. The exception message names AppComponent by its canonical class name.
     */
    public NotificationCenterInjector build() {
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerNotificationComponent(this);
    }

    /**
     * Rejects null at once through checkNotNull, so a null argument fails here instead of at
     * build(). A second call replaces the earlier component, so the last one wins.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  // Each provider below forwards to one provision method of the app component and rejects null.

  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    /**
     * Stored for the provider's whole lifetime. Because get() calls the app component every time,
     * any single-instance behaviour has to come from the app component itself.
     */
    private final AppComponent component;

    IoSchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // Throws a NullPointerException with this message when getBackgroundScheduler returns null.
      // No fallback value exists.
      return Preconditions.checkNotNull(
          component.getBackgroundScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same shape as IoSchedulerProvider, but it reads getUiScheduler. The presenter's scheduler
   * comes from this provider.
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent component;

    MainSchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(
          component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getApptimizeSetup. It hands over the Completable object and does not subscribe to it.
   */
  private static class CompletableProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent component;

    CompletableProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Completable get() {
      return Preconditions.checkNotNull(
          component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    AnalyticsProvider(AppComponent component) {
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
   * Forwards getRxLocation.
   */
  private static class RxLocationProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent component;

    RxLocationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return Preconditions.checkNotNull(
          component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getEmailPattern. The Pattern returned is whatever the app component compiled.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent component;

    PatternProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(
          component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite being named ClockProvider, this class forwards getLayerAuthManager and returns a
   * LayerAuthManager.
   */
  private static class ClockProvider implements Provider<LayerAuthManager> {
    private final AppComponent component;

    ClockProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LayerAuthManager get() {
      return Preconditions.checkNotNull(
          component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationObservableProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent component;

    LocationObservableProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return Preconditions.checkNotNull(
          component.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getAppConfig and returns a RemoteConfigManager.
   */
  private static class CommonSessionProvider implements Provider<RemoteConfigManager> {
    private final AppComponent component;

    CommonSessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(
          component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getLastKnownLocation. A Maybe that later completes without a location is still a
   * non-null object, so it passes the check.
   */
  private static class LocationMaybeProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent component;

    LocationMaybeProvider(AppComponent component) {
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
   * Forwards getStateRelay and returns a StateRelay.
   */
  private static class CacheRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent component;

    CacheRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getWalletRepository.
   */
  private static class DataStoreProvider implements Provider<WalletRepository> {
    private final AppComponent component;

    DataStoreProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(
          component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getTransactionGroupsRepository.
   */
  private static class SyncRepositoryProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent component;

    SyncRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(
          component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getCarRepository and returns a CarRepository.
   */
  private static class CarSettingsDataProvider implements Provider<CarRepository> {
    private final AppComponent component;

    CarSettingsDataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CarRepository get() {
      return Preconditions.checkNotNull(
          component.getCarRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getSettingsRepository and returns a SettingsRepository.
   */
  private static class CarSettingsStoreProvider implements Provider<SettingsRepository> {
    private final AppComponent component;

    CarSettingsStoreProvider(AppComponent component) {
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
   * Forwards getTripRepository.
   */
  private static class LocalRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent component;

    LocalRepositoryProvider(AppComponent component) {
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
   * Forwards getHistoryRepository.
   */
  private static class RemoteRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent component;

    RemoteRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(
          component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedRepositoryProvider implements Provider<TripFeedRepository> {
    private final AppComponent component;

    FeedRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(
          component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getChatService and returns an UnreadCountRepository.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent component;

    ChatServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UnreadCountRepository get() {
      return Preconditions.checkNotNull(
          component.getChatService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getPlacesStore and returns a FavoritePlaceRepository.
   */
  private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent component;

    PlacesDataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(
          component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent component;

    DriveServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(
          component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getUserSession.
   */
  private static class UserServiceProvider implements Provider<UserSessionManager> {
    private final AppComponent component;

    UserServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getNotificationService. Four consumers share this provider, so a null from the app
   * component would break the logout, Firebase, dismissed-receiver and presenter paths alike.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent component;

    NotificationServiceProvider(AppComponent component) {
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
   * Forwards getAppContext.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(
          component.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent component;

    ApolloClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(
          component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent component;

    SharedPreferencesProvider(AppComponent component) {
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
   * Forwards getNetworkClient and returns an AuthenticationManager.
   */
  private static class NetworkClientProvider implements Provider<AuthenticationManager> {
    private final AppComponent component;

    NetworkClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthenticationManager get() {
      return Preconditions.checkNotNull(
          component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its name, this class forwards getPlacesService and returns a PlacesService.
   */
  private static class DriveCreateHelperProvider implements Provider<PlacesService> {
    private final AppComponent component;

    DriveCreateHelperProvider(AppComponent component) {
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
   * Forwards getRoutesDataSource and returns a CommonDataSource.
   */
  private static class CommonCacheProvider implements Provider<CommonDataSource> {
    private final AppComponent component;

    CommonCacheProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(
          component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getTokenSubject.
   */
  private static class StringSubjectProvider
      implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent component;

    StringSubjectProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return Preconditions.checkNotNull(
          component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getLifecycleObserver. The App injector receives this provider.
   */
  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent component;

    AppLifecycleObserverProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppLifecycleObserver get() {
      return Preconditions.checkNotNull(
          component.getLifecycleObserver(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its name, this class forwards getJobCreator and returns a NotificationJobCreator.
   */
  private static class FeatureFlagsProvider implements Provider<NotificationJobCreator> {
    private final AppComponent component;

    FeatureFlagsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(
          component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Despite its name, this class forwards getGooglePlacesApi and returns a GooglePlacesApi.
   */
  private static class DriveCreateManagerProvider implements Provider<GooglePlacesApi> {
    private final AppComponent component;

    DriveCreateManagerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(
          component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getBaseUrl. This is the only plain String binding in this component.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent component;

    StringProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      // An empty string passes this check; only null is rejected.
      return Preconditions.checkNotNull(
          component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards getReferralManager. The logout manager receives it as its last argument.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent component;

    ReferralProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ReferralRepository get() {
      return Preconditions.checkNotNull(
          component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
