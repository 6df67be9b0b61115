/*
 * Wires dependencies for HomeActivity, App, UnsupportedVersionActivity,
 * NotificationDismissedReceiver and WunderFirebaseMessagingService on top of a parent AppComponent
 * and a ContextModule. A caller gets a Builder from builder(), sets both parents, and calls
 * build(). build() rejects a missing parent and then runs initialize once to assign every Provider
 * and MembersInjector field. Most bindings are small Provider classes that forward each get() to
 * the matching AppComponent method and reject a null result. A few, the two home presenters, the
 * logout manager and the verification reminder task, are assembled by factories from those
 * providers. The getters return a provider's get(), and each inject() overload hands its target to
 * the injector built for that type.
 */
package org.lorvalia.android.home.di;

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
import org.lorvalia.android.analytics.UserAnalyticsFactory;
import org.lorvalia.android.analytics.VerificationReminderTask;
import org.lorvalia.android.chat.ChatIconPresenter;
import org.lorvalia.android.chat.ChatIconPresenterFactory;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.module.ContextFactory;
import org.lorvalia.android.common.module.ContextModule;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.home.HomeActivity;
import org.lorvalia.android.home.HomeActivityMembersInjector;
import org.lorvalia.android.home.HomeActivityPresenter;
import org.lorvalia.android.home.HomeActivityPresenterFactory;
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
 * Home-level component. Every binding is either a small provider that delegates to the parent
 * AppComponent or a factory built from those providers. Nothing in this class caches a provider,
 * so each accessor calls get() again. Whether callers receive one shared instance is up to
 * AppComponent or the factory.
 */
public final class DaggerHomeComponent implements HomeComponent {
  /**
   * Separate from applicationContext further down: this one comes from the builder's ContextModule
   * through ContextFactory, and no getter in this class returns it.
   */
  private Provider<Context> context;

  /**
   * Read only by getBackgroundScheduler(); no factory or injector in initialize takes this
   * provider.
   */
  private Provider<io.reactivex.Scheduler> ioScheduler;

  /**
   * One provider object is shared by both presenter factories and by UserAnalyticsFactory, and
   * getUiScheduler() reads it as well.
   */
  private Provider<io.reactivex.Scheduler> mainScheduler;

  /**
   * Forwards AppComponent.getApptimizeSetup() and is read only by getApptimizeSetup(); nothing in
   * initialize consumes it.
   */
  private Provider<io.reactivex.Completable> completable;

  private Provider<DriveService> driveService;

  /**
   * Passed to the home presenter factory, AccountDataFactory and UserAnalyticsFactory, besides
   * backing getUserSession().
   */
  private Provider<UserSessionManager> userSession;

  /**
   * The most widely shared input here: the home presenter, the logout manager and the injectors
   * for NotificationDismissedReceiver and WunderFirebaseMessagingService all receive this same
   * provider.
   */
  private Provider<PushNotificationStore> notificationService;

  /**
   * Produced by a factory rather than taken from AppComponent. It is used only to build
   * homeActivityInjector, and no getter exposes it.
   */
  private Provider<HomeActivityPresenter> homeActivityPresenter;

  /**
   * Built by ChatIconPresenterFactory from mainScheduler and chatService. Like the home presenter,
   * it reaches callers only through homeActivityInjector.
   */
  private Provider<ChatIconPresenter> chatIconPresenter;

  /**
   * Read by AccountDataFactory and by getPlacesStore(); it forwards AppComponent.getPlacesStore().
   */
  private Provider<FavoritePlaceRepository> placesSettings;

  /**
   * Returned only by getRxLocation(); no binding built here depends on it.
   */
  private Provider<com.patloew.rxlocation.RxLocation> reactiveLocation;

  /**
   * Backs getEmailPattern() and is passed to nothing else.
   */
  private Provider<Pattern> pattern;

  /**
   * Holds the LayerAuthManager returned by AppComponent.getLayerAuthManager().
   */
  private Provider<LayerAuthManager> layerAuthManager;

  /**
   * Backs getLocationUpdates(); each call yields whatever Observable AppComponent returns at that
   * moment.
   */
  private Provider<io.reactivex.Observable<Location>> locationSource;

  /**
   * Holds the RemoteConfigManager returned by AppComponent.getAppConfig().
   */
  private Provider<RemoteConfigManager> appConfig;

  /**
   * Holds the StateRelay returned by AppComponent.getStateRelay(); it is shared by the App and
   * the messaging service injectors.
   */
  private Provider<StateRelay> stateRelay;

  /**
   * Backs getLastKnownLocation(); it is separate from locationSource and reads
   * AppComponent.getLastKnownLocation().
   */
  private Provider<io.reactivex.Maybe<Location>> lastLocation;

  /**
   * Given to homeActivityInjector as its fourth argument and returned by getAnalyticsTracker().
   */
  private Provider<AnalyticsTracker> analyticsTracker;

  /**
   * Holds the TripFeedRepository returned by AppComponent.getFeedRepository().
   */
  private Provider<TripFeedRepository> feedRepository;

  /**
   * Holds the WalletRepository returned by AppComponent.getWalletRepository().
   */
  private Provider<WalletRepository> walletRepository;

  /**
   * Built by AccountDataFactory from ten providers and consumed only by the App injector; no
   * getter returns it.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * Context from AppComponent.getAppContext(), returned by getAppContext() below.
   */
  private Provider<Context> applicationContext;

  /**
   * Read by ChatIconPresenterFactory, the messaging service injector and getChatService(). It is
   * therefore assigned before the chat presenter in initialize.
   */
  private Provider<UnreadCountRepository> chatService;

  /**
   * Given to the App injector and returned by getLifecycleObserver().
   */
  private Provider<AppLifecycleObserver> appLifecycleObserver;

  /**
   * Holds the NotificationJobCreator returned by AppComponent.getJobCreator().
   */
  private Provider<NotificationJobCreator> jobCreator;

  /**
   * Made by UserAnalyticsFactory and consumed only by homeActivityInjector. It is the one binding
   * that uses the ContextModule context.
   */
  private Provider<VerificationReminderTask> verificationReminderTask;

  /**
   * Drives inject(HomeActivity); its four inputs mix factory-built presenters and task with the
   * AppComponent-backed analytics tracker.
   */
  private MembersInjector<HomeActivity> homeActivityInjector;

  /**
   * Holds the TripRepository returned by AppComponent.getTripRepository().
   */
  private Provider<TripRepository> tripRepository;

  /**
   * Backs getSettingsRepository() only; it forwards AppComponent.getSettingsRepository().
   */
  private Provider<SettingsRepository> settingsRepository;

  /**
   * Holds the TransactionGroupsRepository returned by AppComponent.getTransactionGroupsRepository().
   */
  private Provider<TransactionGroupsRepository> transactionGroupsRepository;

  /**
   * Holds the GooglePlacesApi returned by AppComponent.getGooglePlacesApi().
   */
  private Provider<GooglePlacesApi> googlePlacesApi;

  /**
   * Backs getPlacesService() only; it forwards AppComponent.getPlacesService().
   */
  private Provider<PlacesService> placesService;

  /**
   * Filled from AppComponent.getBaseUrl().
   */
  private Provider<String> baseUrl;

  /**
   * First argument of AccountDataFactory and returned by getNetworkClient().
   */
  private Provider<AuthenticationManager> networkClient;

  /**
   * Passed to UserAnalyticsFactory and returned by getSharedPreferences().
   */
  private Provider<SharedPreferences> sharedPreferences;

  /**
   * Backs getTokenSubject(); it forwards AppComponent.getTokenSubject().
   */
  private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubject;

  /**
   * Last argument of AccountDataFactory and returned by getReferralManager().
   */
  private Provider<ReferralRepository> referralManager;

  /**
   * Holds the HistoryRepository returned by AppComponent.getHistoryRepository().
   */
  private Provider<HistoryRepository> historyRepository;

  /**
   * Holds the CarRepository returned by AppComponent.getCarRepository().
   */
  private Provider<CarRepository> carRepository;

  /**
   * Backs getRoutesDataSource() only; although assigned just before logoutManager, it is not one
   * of that factory's inputs.
   */
  private Provider<CommonDataSource> routesDataSource;

  /**
   * Used by inject(App); built from stateRelay, appLifecycleObserver, logoutManager and
   * jobCreator.
   */
  private MembersInjector<App> appMembersInjector;

  /**
   * Used by inject(UnsupportedVersionActivity); its only input is appConfig.
   */
  private MembersInjector<UnsupportedVersionActivity>
      unsupportedVersionActivityMembersInjector;

  /**
   * Used by inject(NotificationDismissedReceiver); its only input is notificationService.
   */
  private MembersInjector<NotificationDismissedReceiver>
      notificationDismissedReceiverMembersInjector;

  /**
   * Used by inject(WunderFirebaseMessagingService); its inputs are notificationService, stateRelay
   * and chatService.
   */
  private MembersInjector<WunderFirebaseMessagingService>
      wunderFirebaseMessagingServiceMembersInjector;

  /**
   * Backs getApolloClient() only; it forwards AppComponent.getApolloClient().
   */
  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  /**
   * Reached only from Builder.build(), which has already checked both parents. The assert runs
   * only when the JVM has assertions enabled.
   */
  private DaggerHomeComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Each call returns a new Builder with both parents unset, so builders share no state.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each factory or injector create call reads the provider fields at that moment. A field still
   * unassigned would be passed as null, so every create call must come after the assignments it
   * reads.
   */
  private void initialize(final Builder builder) {
    // The provider constructors only store the AppComponent reference. No AppComponent method runs
    // until some get() is called.
    this.ioScheduler = new IoSchedulerProvider(builder.appComponent);
    this.mainScheduler = new MainSchedulerProvider(builder.appComponent);
    this.completable = new CompletableProvider(builder.appComponent);
    this.driveService = new DriveServiceProvider(builder.appComponent);
    this.userSession = new UserSessionProvider(builder.appComponent);
    this.notificationService = new NotificationServiceProvider(builder.appComponent);
    // Needs userSession, mainScheduler and notificationService, all assigned above.
    // MembersInjectors.noOp() means nothing is injected into the presenter's fields after its
    // constructor runs, so all it receives comes through these constructor arguments.
    this.homeActivityPresenter =
        HomeActivityPresenterFactory.create(
            MembersInjectors.noOp(), userSession, mainScheduler, notificationService);
    // Assigned here, just ahead of ChatIconPresenterFactory, which takes it; moving it below that
    // call would hand the factory a null provider.
    this.chatService = new ChatServiceProvider(builder.appComponent);
    this.chatIconPresenter =
        ChatIconPresenterFactory.create(MembersInjectors.noOp(), mainScheduler, chatService);
    this.placesSettings = new PlacesSettingsProvider(builder.appComponent);
    this.reactiveLocation = new ReactiveLocationProvider(builder.appComponent);
    this.pattern = new PatternProvider(builder.appComponent);
    this.layerAuthManager = new LayerAuthManagerProvider(builder.appComponent);
    this.locationSource = new LocationSourceProvider(builder.appComponent);
    // Must precede unsupportedVersionActivityMembersInjector, whose only input it is.
    this.appConfig = new ConnectivityMonitorProvider(builder.appComponent);
    // Read later by both the App injector and the messaging service injector.
    this.stateRelay = new LocalStorageProvider(builder.appComponent);
    this.lastLocation = new LastLocationProvider(builder.appComponent);
    this.analyticsTracker = new AnalyticsLoggerProvider(builder.appComponent);
    this.feedRepository = new FeedServiceProvider(builder.appComponent);
    this.walletRepository = new UserRepositoryProvider(builder.appComponent);
    this.applicationContext = new ContextProvider(builder.appComponent);
    this.apolloClient = new ApolloClientProvider(builder.appComponent);
    this.appLifecycleObserver = new AppLifecycleObserverProvider(builder.appComponent);
    // Needed by App_MembersInjector below and by getJobCreator().
    this.jobCreator = new SessionManagerProvider(builder.appComponent);
    this.tripRepository = new FeedRepositoryProvider(builder.appComponent);
    this.settingsRepository = new CarSettingsRepositoryProvider(builder.appComponent);
    this.transactionGroupsRepository = new CarRepositoryProvider(builder.appComponent);
    this.googlePlacesApi = new DriveCreateRepositoryProvider(builder.appComponent);
    this.baseUrl = new StringProvider(builder.appComponent);
    this.placesService = new DriveCreateServiceProvider(builder.appComponent);
    this.networkClient = new NetworkClientProvider(builder.appComponent);
    this.sharedPreferences = new SharedPreferencesProvider(builder.appComponent);
    this.stringSubject = new StringSubjectProvider(builder.appComponent);
    this.referralManager = new ReferralRepositoryProvider(builder.appComponent);
    this.historyRepository = new PlacesRepositoryProvider(builder.appComponent);
    this.carRepository = new CarSettingsStoreProvider(builder.appComponent);
    this.routesDataSource = new CommonStoreProvider(builder.appComponent);
    // Takes ten providers, so it has to stay after the last of them, carRepository and
    // historyRepository, which are assigned just above. routesDataSource is not one of its inputs.
    this.logoutManager =
        AccountDataFactory.create(
            networkClient,
            userSession,
            notificationService,
            carRepository,
            historyRepository,
            feedRepository,
            walletRepository,
            placesSettings,
            layerAuthManager,
            referralManager);
    // Depends on logoutManager, so it must come after the AccountDataFactory call.
    this.appMembersInjector =
        App_MembersInjector.create(
            stateRelay, appLifecycleObserver, logoutManager, jobCreator);
    // Built over appConfig alone, so an injected UnsupportedVersionActivity gets nothing else from
    // this component.
    this.unsupportedVersionActivityMembersInjector =
        UnsupportedVersionMembersInjector.create(appConfig);
    // Built over notificationService alone.
    this.notificationDismissedReceiverMembersInjector =
        NotificationDismissedReceiver_MembersInjector.create(notificationService);
    // notificationService and stateRelay are the same provider objects passed to the other
    // injectors. Whether those injectors end up holding one shared instance is decided by what
    // AppComponent returns, not by this class.
    this.wunderFirebaseMessagingServiceMembersInjector =
        WunderFirebaseMessagingServiceInjector.create(
            notificationService, stateRelay, chatService);
    // This Context comes from the ContextModule, not from AppComponent.getAppContext(), which backs
    // the separate applicationContext field. Only verificationReminderTask consumes this one, so
    // this assignment has to stay above the UserAnalyticsFactory call.
    this.context = ContextFactory.create(builder.commonModule);
    // Its scheduler and session inputs are the same provider objects handed to the home presenter
    // factory.
    this.verificationReminderTask =
        UserAnalyticsFactory.create(mainScheduler, sharedPreferences, userSession, context);
    // Comes last because it needs verificationReminderTask, built just above, as well as the two
    // presenter providers. The arguments must stay in the injector factory's parameter order.
    this.homeActivityInjector =
        HomeActivityMembersInjector.create(
            homeActivityPresenter,
            chatIconPresenter,
            verificationReminderTask,
            analyticsTracker);
  }

  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    // This is the only read of ioScheduler. A null from AppComponent surfaces here as a
    // NullPointerException thrown by the provider.
    return ioScheduler.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    // Returns the scheduler that the presenters and the reminder task also draw from.
    return mainScheduler.get();
  }

  @Override
  public DriveService getDriveService() {
    // Calls AppComponent.getDriveService() anew on every call, through the provider.
    return driveService.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    // Every call goes back to AppComponent; this class holds no session of its own.
    return userSession.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    // Returns what the presenter and the three injectors using this provider would also obtain on
    // a get() at that moment.
    return notificationService.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return reactiveLocation.get();
  }

  @Override
  public Pattern getEmailPattern() {
    // Returns the Pattern from AppComponent.getEmailPattern(); no pattern is compiled here.
    return pattern.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    // Each call asks AppComponent for the Observable again.
    return locationSource.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    // Served by ConnectivityMonitorProvider, which calls AppComponent.getAppConfig().
    return appConfig.get();
  }

  @Override
  public StateRelay getStateRelay() {
    // Served by LocalStorageProvider, which calls AppComponent.getStateRelay().
    return stateRelay.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return lastLocation.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return feedRepository.get();
  }

  @Override
  public WalletRepository getWalletRepository() {
    return walletRepository.get();
  }

  @Override
  public Context getAppContext() {
    // Returns the AppComponent context, not the ContextModule one stored in the context field.
    return applicationContext.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    // Served by ChatServiceProvider; the chat presenter and messaging injector read the same
    // provider.
    return chatService.get();
  }

  @Override
  public void inject(HomeActivity activity) {
    // Hands the activity to an injector over the home presenter, the chat presenter, the reminder
    // task and the analytics tracker; the first three come from factories rather than
    // AppComponent.
    homeActivityInjector.injectMembers(activity);
  }

  @Override
  public TripRepository getTripRepository() {
    // Served by FeedRepositoryProvider, which calls AppComponent.getTripRepository().
    return tripRepository.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return settingsRepository.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    // Served by CarRepositoryProvider, which calls AppComponent.getTransactionGroupsRepository().
    return transactionGroupsRepository.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    // Served by DriveCreateRepositoryProvider, which calls AppComponent.getGooglePlacesApi().
    return googlePlacesApi.get();
  }

  @Override
  public PlacesService getPlacesService() {
    return placesService.get();
  }

  @Override
  public String getBaseUrl() {
    // Null is rejected in StringProvider; an empty string passes through unchanged.
    return baseUrl.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    return networkClient.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    // Returns the subject AppComponent holds, not a copy made by this class.
    return stringSubject.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    return referralManager.get();
  }

  @Override
  public HistoryRepository getHistoryRepository() {
    return historyRepository.get();
  }

  @Override
  public CarRepository getCarRepository() {
    return carRepository.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    return routesDataSource.get();
  }

  @Override
  public void inject(App app) {
    // Of the App injector's four inputs, only logoutManager is assembled here; the other three
    // forward straight to AppComponent.
    appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // Delegates to the injector built over appConfig.
    unsupportedVersionActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // Delegates to the injector built over notificationService.
    notificationDismissedReceiverMembersInjector.injectMembers(receiver);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    // Delegates to the injector built over notificationService, stateRelay and chatService.
    wunderFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return apolloClient.get();
  }

  /**
   * Returns the NotificationJobCreator; it is the same provider injected into App.
   */
  @Override
  public NotificationJobCreator getJobCreator() {
    return jobCreator.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    // Shares appLifecycleObserver with the App injector.
    return appLifecycleObserver.get();
  }

  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManager.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    // Shares placesSettings with AccountDataFactory.
    return placesSettings.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // Forwards to AppComponent.getApptimizeSetup() on each call.
    return completable.get();
  }

  /**
   * Pattern followed by every nested provider below: store the AppComponent, and on get() call one
   * of its methods. If that method returns null, Preconditions.checkNotNull throws a
   * NullPointerException with the given message instead of returning it.
   */
  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Delegates to AppComponent.getUiScheduler().
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return Preconditions.checkNotNull(
          appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Delegates to AppComponent.getDriveService().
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
   * Delegates to AppComponent.getUserSession().
   */
  private static class UserSessionProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserSessionProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getNotificationService().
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
   * Delegates to AppComponent.getChatService().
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
   * Delegates to AppComponent.getPlacesStore().
   */
  private static class PlacesSettingsProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent appComponent;

    PlacesSettingsProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getRxLocation().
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
   * Delegates to AppComponent.getEmailPattern().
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
   * Delegates to AppComponent.getLayerAuthManager().
   */
  private static class LayerAuthManagerProvider implements Provider<LayerAuthManager> {
    private final AppComponent appComponent;

    LayerAuthManagerProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getLocationUpdates().
   */
  private static class LocationSourceProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent appComponent;

    LocationSourceProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getAppConfig(), yielding a RemoteConfigManager.
   */
  private static class ConnectivityMonitorProvider implements Provider<RemoteConfigManager> {
    private final AppComponent appComponent;

    ConnectivityMonitorProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getStateRelay(), yielding a StateRelay.
   */
  private static class LocalStorageProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    LocalStorageProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getLastKnownLocation().
   */
  private static class LastLocationProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent appComponent;

    LastLocationProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getAnalyticsTracker().
   */
  private static class AnalyticsLoggerProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsLoggerProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getFeedRepository(), yielding a TripFeedRepository.
   */
  private static class FeedServiceProvider implements Provider<TripFeedRepository> {
    private final AppComponent appComponent;

    FeedServiceProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getWalletRepository(), yielding a WalletRepository.
   */
  private static class UserRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getAppContext().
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
   * Delegates to AppComponent.getLifecycleObserver().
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
   * Delegates to AppComponent.getJobCreator(), yielding a NotificationJobCreator.
   */
  private static class SessionManagerProvider implements Provider<NotificationJobCreator> {
    private final AppComponent appComponent;

    SessionManagerProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getTripRepository(), yielding a TripRepository.
   */
  private static class FeedRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent appComponent;

    FeedRepositoryProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getSettingsRepository().
   */
  private static class CarSettingsRepositoryProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    CarSettingsRepositoryProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getTransactionGroupsRepository().
   */
  private static class CarRepositoryProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent appComponent;

    CarRepositoryProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getGooglePlacesApi().
   */
  private static class DriveCreateRepositoryProvider implements Provider<GooglePlacesApi> {
    private final AppComponent appComponent;

    DriveCreateRepositoryProvider(AppComponent appComponent) {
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
   * Named after its type only; it returns AppComponent.getBaseUrl().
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
   * Delegates to AppComponent.getPlacesService().
   */
  private static class DriveCreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent appComponent;

    DriveCreateServiceProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getNetworkClient(), yielding an AuthenticationManager.
   */
  private static class NetworkClientProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    NetworkClientProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getSharedPreferences().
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
   * Delegates to AppComponent.getTokenSubject().
   */
  private static class StringSubjectProvider
      implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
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
   * Delegates to AppComponent.getReferralManager().
   */
  private static class ReferralRepositoryProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getReferralManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Delegates to AppComponent.getHistoryRepository() and yields a HistoryRepository.
   */
  private static class PlacesRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    PlacesRepositoryProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getCarRepository() and yields a CarRepository.
   */
  private static class CarSettingsStoreProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarSettingsStoreProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getRoutesDataSource(), yielding a CommonDataSource.
   */
  private static class CommonStoreProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    CommonStoreProvider(AppComponent appComponent) {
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
   * Delegates to AppComponent.getApolloClient().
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
   * Delegates to AppComponent.getApptimizeSetup().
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
   * Both setters must be called before build(); either order works, and a second call to the same
   * setter replaces the earlier value.
   */
  public static final class Builder {
    private AppComponent appComponent;

    private ContextModule commonModule;

    /**
     * Private, so a Builder is only obtained through DaggerHomeComponent.builder().
     */
    private Builder() {}

    /**
     * Checks commonModule before appComponent, so when neither is set the exception names
     * ContextModule. Each call that passes both checks creates a new component with its own
     * providers.
     */
    public HomeComponent build() {
      if (commonModule == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerHomeComponent(this);
    }

    public Builder setCommonModule(ContextModule commonModule) {
      // A null argument fails here with a NullPointerException, so build() only sees null when the
      // setter was never called.
      this.commonModule = Preconditions.checkNotNull(commonModule);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Same null rule as setCommonModule. The stored AppComponent is the one every nested
      // provider will forward to.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
