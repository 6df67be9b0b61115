/*
 * Builds a maintenance-screen dependency component on top of an existing AppComponent. The Builder
 * takes the parent, the private constructor runs initialize once, and initialize wraps each parent
 * getter in a small forwarding Provider before building a few local objects from those providers.
 * Every getter in this class returns what the parent supplies through one of those forwarding
 * providers. The five inject methods fill fields of App, the push-message service,
 * UnsupportedVersionActivity, NotificationDismissedReceiver and MaintenanceActivity through member
 * injectors assembled in initialize. The later assignments in initialize read fields set earlier,
 * so the order of its steps matters.
 */
package org.lorvalia.android.blockingDialogs.component;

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
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceActivity;
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceActivityMembersInjector;
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceScreenPresenter;
import org.lorvalia.android.blockingDialogs.maintenance.MaintenanceScreenPresenterFactory;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.RemoteConfigManager;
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
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.notifications.WunderFirebaseMessagingService;
import org.lorvalia.android.notifications.WunderFirebaseMessagingServiceInjector;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver_MembersInjector;
import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.settings.account.data.AccountDataFactory;
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * Implements MaintenanceComponent. The constructor is private, so the only way to get an instance
 * is builder(), then appComponent(...), then build().
 */
public final class BlockingDialogsComponentImpl implements MaintenanceComponent {
  /**
   * Every Provider field below holds a forwarding object, not a value. Nothing is resolved until a
   * getter, an injector or a local factory calls get().
   */
  private Provider<io.reactivex.Scheduler> backgroundScheduler;

  private Provider<io.reactivex.Scheduler> uiScheduler;

  /**
   * Holds the parent's setup Completable, which is exposed through the getter for that setup. Its
   * only reader in this class is that getter.
   */
  private Provider<io.reactivex.Completable> completable;

  private Provider<AnalyticsTracker> analyticsTracker;

  private Provider<com.patloew.rxlocation.RxLocation> rxLocation;

  private Provider<Pattern> emailPattern;

  private Provider<LayerAuthManager> layerAuthManager;

  /**
   * An Observable can emit many Location updates over time. lastKnownLocation below is a Maybe,
   * which emits at most one Location or completes without a value.
   */
  private Provider<io.reactivex.Observable<Location>> locationUpdates;

  /**
   * Despite its name, this holds the RemoteConfigManager. It feeds both getAppConfig and the
   * UnsupportedVersionActivity injector.
   */
  private Provider<RemoteConfigManager> appConfig;

  private Provider<io.reactivex.Maybe<Location>> lastKnownLocation;

  /**
   * The StateRelay has three consumers here besides its getter: the App injector, the push-message
   * service injector and errorMapper. A change to how it is supplied affects all of them.
   */
  private Provider<StateRelay> stateRelay;

  private Provider<WalletRepository> walletRepository;

  private Provider<TransactionGroupsRepository> transactionGroupsRepository;

  private Provider<CarRepository> carRepository;

  private Provider<SettingsRepository> settingsRepository;

  private Provider<TripRepository> tripRepository;

  private Provider<HistoryRepository> historyRepository;

  private Provider<TripFeedRepository> feedRepository;

  private Provider<UnreadCountRepository> chatService;

  private Provider<FavoritePlaceRepository> placesStore;

  private Provider<DriveService> driveService;

  private Provider<UserSessionManager> userSession;

  /**
   * The PushNotificationStore is shared by the logout manager, the push-message service injector,
   * the dismissal receiver injector and getNotificationService.
   */
  private Provider<PushNotificationStore> notificationService;

  private Provider<Context> appContext;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<SharedPreferences> sharedPreferences;

  /**
   * Holds the AuthenticationManager from the parent's getNetworkClient. It is the first argument
   * passed to AccountDataFactory.create.
   */
  private Provider<AuthenticationManager> networkClient;

  private Provider<PlacesService> placesService;

  private Provider<CommonDataSource> routesDataSource;

  /**
   * Returned by getTokenSubject. A BehaviorSubject replays its latest String to each new
   * subscriber, so late subscribers still see the current value.
   */
  private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubject;

  private Provider<AppLifecycleObserver> lifecycleObserver;

  private Provider<NotificationJobCreator> jobCreator;

  private Provider<GooglePlacesApi> googlePlacesApi;

  private Provider<String> baseUrl;

  private Provider<ReferralRepository> referralManager;

  /**
   * Built in this class rather than taken from the parent. It has no getter, and its only consumer
   * is the App injector.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * Each MembersInjector field is used by exactly one inject method, and it is assigned only after
   * every provider it reads.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService> firebaseMessagingServiceMembersInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionActivityMembersInjector;

  private MembersInjector<NotificationDismissedReceiver> notificationDismissedReceiverMembersInjector;

  /**
   * Built locally from the StateRelay provider. Its only consumer is signUpService.
   */
  private Provider<ErrorMapper> errorMapper;

  /**
   * Combines the Apollo client with errorMapper. Its only consumer is the maintenance presenter
   * provider.
   */
  private Provider<SignUpService> signUpService;

  private Provider<MaintenanceScreenPresenter> maintenanceScreenPresenter;

  /**
   * Feeds inject(MaintenanceActivity). Through the presenter it depends on signUpService, the
   * Apollo client, errorMapper and the StateRelay.
   */
  private MembersInjector<MaintenanceActivity> maintenanceActivityMembersInjector;

  /**
   * With assertions disabled (the JVM default without -ea), a null builder passes this line and
   * instead fails with a NullPointerException at the first builder.component read in initialize.
   */
  private BlockingDialogsComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Returns a new Builder with no parent set. build() on it fails until appComponent(...) has been
   * called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The builder's parent reference ends up inside each forwarding provider only, and the Builder
   * itself is not kept after construction. All fields are assigned here once, and none changes
   * afterwards.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The forwarding providers in this first block only capture the parent, so their relative
    // order is free. They must all come before the local factories further down, which take these
    // fields as arguments.
    this.backgroundScheduler = new IoSchedulerProvider(builder.component);
    this.uiScheduler = new MainSchedulerProvider(builder.component);
    this.completable = new SchedulerProvider(builder.component);
    this.analyticsTracker = new AnalyticsProvider(builder.component);
    this.rxLocation = new LocationClientProvider(builder.component);
    this.emailPattern = new PatternProvider(builder.component);
    this.layerAuthManager = new DeviceProvider(builder.component);
    this.locationUpdates = new LocationProvider(builder.component);
    this.appConfig = new UserSessionProvider(builder.component);
    this.lastKnownLocation = new LocationObservableProvider(builder.component);
    this.stateRelay = new RepositoryAccessProvider(builder.component);
    this.walletRepository = new RepositoryHolderProvider(builder.component);
    this.transactionGroupsRepository = new RepositoryDataProvider(builder.component);
    this.carRepository = new CarDataAccessProvider(builder.component);
    this.settingsRepository = new CarDataProvider(builder.component);
    this.tripRepository = new RepositoryFactoryProvider(builder.component);
    this.historyRepository = new RepositoryProvider(builder.component);
    this.feedRepository = new FeedProvider(builder.component);
    this.chatService = new ChatServiceProvider(builder.component);
    this.placesStore = new PlacesProvider(builder.component);
    this.driveService = new DriveServiceProvider(builder.component);
    this.userSession = new UserProvider(builder.component);
    this.notificationService = new NotificationServiceProvider(builder.component);
    this.appContext = new ContextProvider(builder.component);
    this.apolloClient = new ApolloProvider(builder.component);
    this.sharedPreferences = new PreferencesProvider(builder.component);
    this.networkClient = new NetworkProvider(builder.component);
    this.placesService = new CreateServiceProvider(builder.component);
    this.routesDataSource = new CacheProvider(builder.component);
    this.stringSubject = new SubjectProvider(builder.component);
    this.lifecycleObserver = new LifecycleProvider(builder.component);
    this.jobCreator = new FeatureProvider(builder.component);
    this.googlePlacesApi = new DriveCreateProvider(builder.component);
    this.baseUrl = new StringProvider(builder.component);
    this.referralManager = new ReferralProvider(builder.component);
    // LogoutManager is the one top-level binding built here rather than taken from the parent. It
    // needs ten parent bindings, so it must stay after the provider assignments above. The
    // arguments are positional and must keep the order AccountDataFactory.create declares.
    this.logoutManager = AccountDataFactory.create(this.networkClient, this.userSession, this.notificationService, this.carRepository, this.historyRepository, this.feedRepository, this.walletRepository, this.placesStore, this.layerAuthManager, this.referralManager);
    // Needs logoutManager to be assigned already. If this ran before the line above,
    // App_MembersInjector.create would receive a field that is still null.
    this.appMembersInjector = App_MembersInjector.create(this.stateRelay, this.lifecycleObserver, this.logoutManager, this.jobCreator);
    // The push-message service receives the notification store, the StateRelay and the
    // unread-count repository. All three come straight from the parent.
    this.firebaseMessagingServiceMembersInjector = WunderFirebaseMessagingServiceInjector.create(this.notificationService, this.stateRelay, this.chatService);
    this.unsupportedVersionActivityMembersInjector = UnsupportedVersionMembersInjector.create(this.appConfig);
    this.notificationDismissedReceiverMembersInjector = NotificationDismissedReceiver_MembersInjector.create(this.notificationService);
    // This must come before signUpService is built, because SignupServiceFactory.create reads this
    // field. Moving it later would hand that factory a null errorMapper.
    this.errorMapper = RepositoryFactory.create(this.stateRelay);
    this.signUpService = SignupServiceFactory.create(this.apolloClient, this.errorMapper);
    // The presenter gets a no-op members injector, so no fields are set on it after construction.
    // Everything it needs comes from the signUpService provider passed to its factory.
    this.maintenanceScreenPresenter = MaintenanceScreenPresenterFactory.create(MembersInjectors.<MaintenanceScreenPresenter>noOp(), this.signUpService);
    // This is the last step, because it needs the presenter provider built just above.
    this.maintenanceActivityMembersInjector = MaintenanceActivityMembersInjector.create(this.maintenanceScreenPresenter);
  }

  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    // Every getter works like this one. It calls get() on a forwarding provider, which asks the
    // parent again on each call. Whether the same object comes back each time is up to the parent,
    // since this class caches nothing.
    return backgroundScheduler.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    return uiScheduler.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // Returns the parent's setup Completable as is. Whether subscribing to it runs work again
    // depends on how the parent built it.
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
    // The Observable is returned unsubscribed. Callers choose the scheduler, for example
    // getBackgroundScheduler or getUiScheduler, and manage their own subscription.
    return locationUpdates.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    return appConfig.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    // As a Maybe, the result may complete with no Location. Callers must handle that empty case as
    // well as a success.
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

  @Override
  public TripFeedRepository getFeedRepository() {
    return feedRepository.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    return chatService.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    return placesStore.get();
  }

  @Override
  public DriveService getDriveService() {
    return driveService.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    return userSession.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    return notificationService.get();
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

  @Override
  public AuthenticationManager getNetworkClient() {
    return networkClient.get();
  }

  @Override
  public PlacesService getPlacesService() {
    return placesService.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    return routesDataSource.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    // The field is named stringSubject, but this getter exposes it as the token subject. Both
    // names refer to the same provider.
    return stringSubject.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return lifecycleObserver.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    return jobCreator.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApi.get();
  }

  @Override
  public String getBaseUrl() {
    // A null from the parent causes a NullPointerException here. An empty string from the parent
    // is returned unchanged.
    return baseUrl.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    // This is the last getter that forwards to the parent. logoutManager, errorMapper,
    // signUpService and the presenter have no getters on this component.
    return referralManager.get();
  }

  @Override
  public void inject(App app) {
    // Values are read through the providers at the moment of the call. Injecting the same App
    // twice sets its fields to whatever the parent returns at the time of the second call.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService wunderFirebaseMessagingService) {
    // Sets the notification store, StateRelay and unread-count repository on the given service
    // instance. Each value is fetched from the parent during this call.
    firebaseMessagingServiceMembersInjector.injectMembers(wunderFirebaseMessagingService);
  }

  @Override
  public void inject(UnsupportedVersionActivity unsupportedVersionActivity) {
    // Only the RemoteConfigManager reaches this activity, through the provider held in appConfig.
    unsupportedVersionActivityMembersInjector.injectMembers(unsupportedVersionActivity);
  }

  @Override
  public void inject(NotificationDismissedReceiver dismissedReceiver) {
    // Only the PushNotificationStore reaches the dismissal receiver.
    notificationDismissedReceiverMembersInjector.injectMembers(dismissedReceiver);
  }

  @Override
  public void inject(MaintenanceActivity maintenanceActivity) {
    // Fetching the presenter here triggers its factory, which pulls signUpService. That in turn
    // needs the Apollo client and errorMapper, and errorMapper in turn needs the StateRelay.
    maintenanceActivityMembersInjector.injectMembers(maintenanceActivity);
  }

  /**
   * Holds the one required input, the parent AppComponent. build() may be called more than once,
   * and each call yields a separate component over the same parent.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    public MaintenanceComponent build() {
      // Builder.appComponent already rejects null with a NullPointerException. So this check only
      // triggers when appComponent(...) was never called, and it raises IllegalStateException naming
      // AppComponent's canonical class name.
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Passes the whole Builder to the constructor. Each component built this way gets its own
      // providers and injectors but shares the parent.
      return new BlockingDialogsComponentImpl(this);
    }

    /**
     * Calling this again replaces the earlier parent. It returns the same Builder, so the calls
     * can be chained before build().
     */
    public Builder appComponent(AppComponent component) {
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  // Each provider below forwards to the parent AppComponent and rejects a null result.
  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    /**
     * Each provider class keeps only the parent reference and no cached result.
     */
    private final AppComponent component;

    IoSchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // The null check runs on every get(), not when the component is built. A parent that returns
      // null goes unnoticed until the binding is first used. Then a NullPointerException carrying
      // the message shown here is thrown.
      return Preconditions.checkNotNull(component.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent component;

    MainSchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // Supplies the scheduler used by getUiScheduler. It is paired with the background scheduler
      // above.
      return Preconditions.checkNotNull(component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SchedulerProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Completable get() {
      // Supplies the setup Completable held in the completable field, despite this class's name.
      return Preconditions.checkNotNull(component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    AnalyticsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationClientProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent component;

    LocationClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return Preconditions.checkNotNull(component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent component;

    PatternProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Pattern get() {
      return Preconditions.checkNotNull(component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DeviceProvider implements Provider<LayerAuthManager> {
    private final AppComponent component;

    DeviceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LayerAuthManager get() {
      // Supplies the LayerAuthManager, which is the ninth argument to AccountDataFactory.create.
      return Preconditions.checkNotNull(component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent component;

    LocationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return Preconditions.checkNotNull(component.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserSessionProvider implements Provider<RemoteConfigManager> {
    private final AppComponent component;

    UserSessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      // Supplies the RemoteConfigManager from getAppConfig, not a session object. It backs the
      // appConfig field.
      return Preconditions.checkNotNull(component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationObservableProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent component;

    LocationObservableProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return Preconditions.checkNotNull(component.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryAccessProvider implements Provider<StateRelay> {
    private final AppComponent component;

    RepositoryAccessProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      // Supplies the StateRelay. This is the most shared binding, read by three injectors or
      // factories besides its getter.
      return Preconditions.checkNotNull(component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryHolderProvider implements Provider<WalletRepository> {
    private final AppComponent component;

    RepositoryHolderProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryDataProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent component;

    RepositoryDataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CarDataAccessProvider implements Provider<CarRepository> {
    private final AppComponent component;

    CarDataAccessProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CarRepository get() {
      return Preconditions.checkNotNull(component.getCarRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CarDataProvider implements Provider<SettingsRepository> {
    private final AppComponent component;

    CarDataProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SettingsRepository get() {
      return Preconditions.checkNotNull(component.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryFactoryProvider implements Provider<TripRepository> {
    private final AppComponent component;

    RepositoryFactoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripRepository get() {
      return Preconditions.checkNotNull(component.getTripRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class RepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent component;

    RepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final AppComponent component;

    FeedProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent component;

    ChatServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UnreadCountRepository get() {
      return Preconditions.checkNotNull(component.getChatService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PlacesProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent component;

    PlacesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent component;

    DriveServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent component;

    UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent component;

    NotificationServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PushNotificationStore get() {
      // Supplies the PushNotificationStore. It is called on every logout manager creation and on
      // every push-message or dismissal-receiver injection.
      return Preconditions.checkNotNull(component.getNotificationService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent component;

    ContextProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ApolloProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent component;

    ApolloProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent component;

    PreferencesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class NetworkProvider implements Provider<AuthenticationManager> {
    private final AppComponent component;

    NetworkProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthenticationManager get() {
      // Supplies the AuthenticationManager from getNetworkClient. It backs the networkClient field
      // and the first logout manager argument.
      return Preconditions.checkNotNull(component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent component;

    CreateServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PlacesService get() {
      return Preconditions.checkNotNull(component.getPlacesService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheProvider implements Provider<CommonDataSource> {
    private final AppComponent component;

    CacheProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SubjectProvider implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent component;

    SubjectProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      // Supplies the BehaviorSubject<String> behind getTokenSubject. Its name reflects the value
      // type only.
      return Preconditions.checkNotNull(component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LifecycleProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent component;

    LifecycleProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppLifecycleObserver get() {
      return Preconditions.checkNotNull(component.getLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class FeatureProvider implements Provider<NotificationJobCreator> {
    private final AppComponent component;

    FeatureProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class DriveCreateProvider implements Provider<GooglePlacesApi> {
    private final AppComponent component;

    DriveCreateProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * The base URL must be non-null. An empty string from the parent passes this check
   * unchanged.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent component;

    StringProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent component;

    ReferralProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ReferralRepository get() {
      // Supplies the ReferralRepository, which is the tenth and last argument to
      // AccountDataFactory.create. That is why referralManager must be assigned before
      // logoutManager in initialize.
      return Preconditions.checkNotNull(component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
