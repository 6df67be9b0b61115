/*
 * Builds the object graph for the drive screen on top of a parent AppComponent. The Builder
 * collects a ContextModule and that parent, and build() checks that both are present. The
 * constructor then runs initialize once, which fills every Provider and MembersInjector field.
 * Most fields are thin providers that ask the parent again on each get() and reject a null answer.
 * A few are made here from factories that take those providers as inputs, so initialize must
 * assign each input before anything that uses it. The public getters and inject methods only read
 * these fields, which initialize assigns once and nothing reassigns afterwards.
 */
package org.lorvalia.android.drive.injection;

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
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.map.LocationPresenterFactory;
import org.lorvalia.android.common.map.MapBoundsProvider;
import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.map.MapControllerFactory;
import org.lorvalia.android.common.module.ContextFactory;
import org.lorvalia.android.common.module.ContextModule;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.DriveActivity;
import org.lorvalia.android.drive.DriveActivityMembersInjector;
import org.lorvalia.android.drive.DrivePresenter;
import org.lorvalia.android.drive.DrivePresenterFactory;
import org.lorvalia.android.drive.create.MapHelperFactory;
import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.job.NotificationJobCreator;
import org.lorvalia.android.feed.TripFeedRepository;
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
 * Implements DriveComponent by handing each method to one Provider or MembersInjector field.
 * Instances come only from Builder.build(), because the constructor is private.
 */
public final class DaggerDriveComponent implements DriveComponent {
  /**
   * The fields from here down to referral each wrap one provision method of the parent. Which
   * parent method a field forwards is set by the provider class chosen for it in initialize, not
   * by the field name.
   */
  private Provider<io.reactivex.Scheduler> backgroundScheduler;

  private Provider<io.reactivex.Scheduler> mainScheduler;

  private Provider<io.reactivex.Completable> completable;

  private Provider<AnalyticsTracker> analytics;

  private Provider<com.patloew.rxlocation.RxLocation> locationClient;

  private Provider<Pattern> pattern;

  private Provider<LayerAuthManager> layerAuthManager;

  private Provider<io.reactivex.Observable<Location>> locationUpdates;

  private Provider<RemoteConfigManager> remoteConfigManager;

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

  private Provider<UserSessionManager> userService;

  private Provider<PushNotificationStore> notificationService;

  private Provider<Context> appContext;

  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<AuthenticationManager> authenticationManager;

  private Provider<PlacesService> placesService;

  private Provider<CommonDataSource> commonRepository;

  private Provider<io.reactivex.subjects.BehaviorSubject<String>> subject;

  private Provider<AppLifecycleObserver> lifecycleObserver;

  private Provider<NotificationJobCreator> notificationJobCreator;

  private Provider<GooglePlacesApi> googlePlacesApi;

  private Provider<String> baseUrl;

  private Provider<ReferralRepository> referral;

  /**
   * Made in this component from ten parent-backed providers rather than forwarded from the parent.
   */
  private Provider<LogoutManager> logoutManager;

  /**
   * Injectors for the entry points served by the inject methods. Each is built once in initialize
   * from the providers it needs and is reused on every call.
   */
  private MembersInjector<App> appInjector;

  private MembersInjector<WunderFirebaseMessagingService> messagingInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionInjector;

  private MembersInjector<NotificationDismissedReceiver> notificationDismissedInjector;

  /**
   * Bindings made in this component rather than forwarded. mapMarkers and driveInjector are built
   * from the ones declared above them.
   */
  private Provider<DrivePresenter> drivePresenter;

  private Provider<MapBoundsProvider> mapBoundsProvider;

  private Provider<MapController> mapController;

  /**
   * Comes from the ContextModule given to the Builder, unlike appContext, which forwards the
   * parent's getAppContext.
   */
  private Provider<Context> context;

  private Provider<MapMarkers> mapMarkers;

  private MembersInjector<DriveActivity> driveInjector;

  /**
   * Private, so only Builder.build() reaches it, after checking both inputs. The assert fires only
   * when assertions are enabled, so build() is the check that always runs.
   */
  private DaggerDriveComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts a new Builder with neither the ContextModule nor the AppComponent set.
   */
  public static Builder builder() {
    return new Builder();
  }

  // Wires the parent component's bindings and this component's own factories.
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Each forwarding provider keeps a reference to the parent and calls it inside get(), so
    // nothing is cached here and the parent is not called during wiring.
    this.backgroundScheduler =
        new org_lorvalia_android_di_AppComponent_backgroundScheduler(builder.component);

    this.mainScheduler =
        new org_lorvalia_android_di_AppComponent_uiScheduler(builder.component);

    this.completable =
        new org_lorvalia_android_di_AppComponent_completable(builder.component);

    this.analytics =
        new org_lorvalia_android_di_AppComponent_analyticsTracker(builder.component);

    this.locationClient =
        new org_lorvalia_android_di_AppComponent_rxLocation(builder.component);

    this.pattern =
        new org_lorvalia_android_di_AppComponent_emailPattern(builder.component);

    // The provider class named errorReporter forwards getLayerAuthManager.
    this.layerAuthManager =
        new org_lorvalia_android_di_AppComponent_errorReporter(builder.component);

    this.locationUpdates =
        new org_lorvalia_android_di_AppComponent_locationUpdates(builder.component);

    this.remoteConfigManager =
        new org_lorvalia_android_di_AppComponent_appConfig(builder.component);

    this.lastKnownLocation =
        new org_lorvalia_android_di_AppComponent_lastKnownLocation(builder.component);

    // stateRelay reads getStateRelay through the class named tripRepository. Several later fields
    // follow the same pattern, so check the get() body of each class rather than its name.
    this.stateRelay =
        new org_lorvalia_android_di_AppComponent_tripRepository(builder.component);

    this.walletRepository =
        new org_lorvalia_android_di_AppComponent_userRepository(builder.component);

    // transactionGroupsRepository forwards getTransactionGroupsRepository through the class named
    // carRepository. carRepository below forwards getCarRepository through the class named
    // carSettingsStore.
    this.transactionGroupsRepository =
        new org_lorvalia_android_di_AppComponent_carRepository(builder.component);

    this.carRepository =
        new org_lorvalia_android_di_AppComponent_carSettingsStore(builder.component);

    this.settingsRepository =
        new org_lorvalia_android_di_AppComponent_carSettingsRepository(builder.component);

    // tripRepository forwards getTripRepository, and historyRepository below forwards
    // getHistoryRepository, each through a class with a different name.
    this.tripRepository =
        new org_lorvalia_android_di_AppComponent_placesRepository(builder.component);

    this.historyRepository =
        new org_lorvalia_android_di_AppComponent_driveRepository(builder.component);

    this.feed =
        new org_lorvalia_android_di_AppComponent_feedRepository(builder.component);

    this.unreadCountRepository =
        new org_lorvalia_android_di_AppComponent_chatService(builder.component);

    this.favoritePlaceRepository =
        new org_lorvalia_android_di_AppComponent_placesStore(builder.component);

    this.driveService =
        new org_lorvalia_android_di_AppComponent_driveService(builder.component);

    this.userService =
        new org_lorvalia_android_di_AppComponent_userSession(builder.component);

    this.notificationService =
        new org_lorvalia_android_di_AppComponent_notificationService(builder.component);

    this.appContext =
        new org_lorvalia_android_di_AppComponent_appContext(builder.component);

    this.apolloClient =
        new org_lorvalia_android_di_AppComponent_apolloClient(builder.component);

    this.sharedPreferences =
        new org_lorvalia_android_di_AppComponent_sharedPreferences(builder.component);

    this.authenticationManager =
        new org_lorvalia_android_di_AppComponent_networkClient(builder.component);

    this.placesService =
        new org_lorvalia_android_di_AppComponent_driveCreateService(builder.component);

    this.commonRepository =
        new org_lorvalia_android_di_AppComponent_localCache(builder.component);

    this.subject =
        new org_lorvalia_android_di_AppComponent_stringSubject(builder.component);

    this.lifecycleObserver =
        new org_lorvalia_android_di_AppComponent_lifecycleObserver(builder.component);

    // notificationJobCreator forwards getJobCreator, googlePlacesApi forwards getGooglePlacesApi
    // and baseUrl forwards getBaseUrl.
    this.notificationJobCreator =
        new org_lorvalia_android_di_AppComponent_featureToggles(builder.component);

    this.googlePlacesApi =
        new org_lorvalia_android_di_AppComponent_driveCreator(builder.component);

    this.baseUrl =
        new org_lorvalia_android_di_AppComponent_userAgent(builder.component);

    this.referral =
        new org_lorvalia_android_di_AppComponent_referralManager(builder.component);

    // All ten arguments are providers assigned above, so this line must stay after them; a field
    // not yet assigned would reach the factory as null. The result is not wrapped in DoubleCheck
    // in this class.
    this.logoutManager = AccountDataFactory.create(authenticationManager,
        userService, notificationService, carRepository, historyRepository, feed, walletRepository,
        favoritePlaceRepository, layerAuthManager, referral);

    // This reads logoutManager from the line above, so the two lines must keep this order. The
    // other three arguments forward bindings from the parent component.
    this.appInjector = App_MembersInjector.create(stateRelay, lifecycleObserver,
        logoutManager, notificationJobCreator);

    // This injector and the two below are built only from parent-backed providers that are already
    // assigned, so their order among themselves does not matter.
    this.messagingInjector = WunderFirebaseMessagingServiceInjector.create(notificationService,
        stateRelay, unreadCountRepository);

    this.unsupportedVersionInjector = UnsupportedVersionMembersInjector.create(remoteConfigManager);

    this.notificationDismissedInjector =
        NotificationDismissedReceiver_MembersInjector.create(notificationService);

    // The presenter factory gets a no-op members injector, so the presenter receives nothing
    // beyond what its factory supplies. The result is wrapped by DoubleCheck.provider, as
    // mapController is below; no other binding in this component is wrapped that way.
    this.drivePresenter = dagger.internal.DoubleCheck.provider(DrivePresenterFactory.create(MembersInjectors.noOp()));

    // This uses the stream the parent exposes as getLastKnownLocation (lastKnownLocation), not
    // the one held in locationUpdates.
    this.mapBoundsProvider = LocationPresenterFactory.create(lastKnownLocation, userService);

    // This is built from mapBoundsProvider, placesService and mainScheduler, so all three must
    // already be assigned.
    this.mapController = dagger.internal.DoubleCheck.provider(MapControllerFactory.create(mapBoundsProvider,
        placesService, mainScheduler));

    // builder.module is non-null here because build() checked it. This is the only place the
    // module is used in this class.
    this.context = ContextFactory.create(builder.module);

    // This needs both mapController and context assigned first.
    this.mapMarkers = MapHelperFactory.create(mapController, context);

    // Needs drivePresenter, lastKnownLocation, mapController and mapMarkers assigned, so it is the
    // last step. Because drivePresenter and mapController are DoubleCheck providers, any instance
    // the injector takes from them is the same one the matching getters return.
    this.driveInjector = DriveActivityMembersInjector.create(drivePresenter, lastKnownLocation,
        mapController, mapMarkers);
  }

  /**
   * Each getter asks its provider on every call. For a forwarded binding this runs the parent's
   * method again, and a null from the parent raises NullPointerException instead of being
   * returned.
   */
  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    return backgroundScheduler.get();
  }

  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    // Reads mainScheduler, which forwards the parent's getUiScheduler.
    return mainScheduler.get();
  }

  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    // Forwards the parent's getApptimizeSetup through the class named completable.
    return completable.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return analytics.get();
  }

  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return locationClient.get();
  }

  @Override
  public Pattern getEmailPattern() {
    return pattern.get();
  }

  /**
   * This returns the binding the parent exposes as getLayerAuthManager, typed LayerAuthManager.
   */
  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManager.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return locationUpdates.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    return remoteConfigManager.get();
  }

  /**
   * Returns the parent's Maybe. The same provider also feeds mapBoundsProvider and driveInjector.
   */
  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return lastKnownLocation.get();
  }

  @Override
  public StateRelay getStateRelay() {
    // Backed by the class named tripRepository, which calls the parent's getStateRelay.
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
    // Reads the field named feed, which forwards getFeedRepository.
    return feed.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    // Forwards getChatService through the class named chatService, held in the field
    // unreadCountRepository.
    return unreadCountRepository.get();
  }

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
    // Reads userService, which forwards getUserSession. The same provider is also passed to
    // logoutManager and mapBoundsProvider.
    return userService.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    // Reads notificationService, which forwards getNotificationService and is shared by
    // logoutManager and three of the injectors.
    return notificationService.get();
  }

  @Override
  public Context getAppContext() {
    // The parent's context. getContext further down returns the one from the ContextModule
    // instead.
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
    // Reads authenticationManager, which forwards getNetworkClient through the class named
    // networkClient.
    return authenticationManager.get();
  }

  @Override
  public PlacesService getPlacesService() {
    // Reads placesService, forwarded through the class named driveCreateService. The same provider
    // is an input to mapController.
    return placesService.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    // Forwards the parent's getRoutesDataSource through the class named localCache.
    return commonRepository.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    // Returns whatever subject the parent's getTokenSubject returns; nothing here creates or holds
    // its own subject.
    return subject.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return lifecycleObserver.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    // Forwards getJobCreator through the class named featureToggles.
    return notificationJobCreator.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApi.get();
  }

  @Override
  public String getBaseUrl() {
    // Forwards getBaseUrl through the class named userAgent. A null from the parent is rejected
    // rather than returned.
    return baseUrl.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    // Reads referral, which forwards getReferralManager and is the last of the ten inputs to
    // logoutManager.
    return referral.get();
  }

  @Override
  public void inject(App app) {
    // Delegates to appInjector, which was built with the stateRelay, lifecycleObserver,
    // logoutManager and notificationJobCreator providers. Calling it twice on the same App runs
    // the injector twice.
    appInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    // Delegates to the injector built from notificationService, stateRelay and
    // unreadCountRepository.
    messagingInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // Delegates to the injector built only from remoteConfigManager.
    unsupportedVersionInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // Delegates to the injector built only from notificationService.
    notificationDismissedInjector.injectMembers(receiver);
  }

  @Override
  public void inject(DriveActivity activity) {
    // Delegates to driveInjector, the only injector here that uses bindings made in this component
    // as well as the parent's lastKnownLocation.
    driveInjector.injectMembers(activity);
  }

  @Override
  public DrivePresenter getDrivePresenter() {
    // Backed by DoubleCheck, so the first call builds the presenter and later calls on this
    // component return that same object. A second component from build() has its own presenter.
    return drivePresenter.get();
  }

  @Override
  public Context getContext() {
    // Comes from ContextFactory over the Builder's ContextModule, not from the parent.
    return context.get();
  }

  @Override
  public MapController getMapController() {
    // Also DoubleCheck-backed, so it returns one shared instance per component, built from the
    // providers given to MapControllerFactory in initialize.
    return mapController.get();
  }

  /**
   * Collects the two required inputs. Each setter returns the Builder for chaining and can be
   * called again to replace a value before build().
   */
  public static final class Builder {
    private ContextModule module;

    private AppComponent component;

    private Builder() {}

    /**
     * Checks the module first, so when both inputs are missing the message names ContextModule.
     * Each call makes a new component with its own DoubleCheck instances, so two calls give two
     * different presenters and map controllers.
     */
    public DriveComponent build() {
      if (module == null) {
        throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
      }
      if (component == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerDriveComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once for a null module, so the
     * missing-module error from build() only fires when this setter was never called.
     */
    public Builder contextModule(ContextModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent component) {
      // Same null check for the parent. The parent is only stored here; it is first called when a
      // provider's get() runs.
      this.component = Preconditions.checkNotNull(component);
      return this;
    }
  }

  // Each provider below forwards one provision method of the parent component and rejects null.
  private static class org_lorvalia_android_di_AppComponent_backgroundScheduler implements Provider<io.reactivex.Scheduler> {
    /**
     * A reference to the parent, set once; every get() calls back into it.
     */
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_backgroundScheduler(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // checkNotNull returns the value unchanged when it is present and throws
      // NullPointerException with this message when the parent returns null. Every provider class
      // below repeats this step.
      return Preconditions.checkNotNull(component.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_uiScheduler implements Provider<io.reactivex.Scheduler> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_uiScheduler(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Scheduler get() {
      // Forwards getUiScheduler; the field that holds this provider is named mainScheduler.
      return Preconditions.checkNotNull(component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_completable implements Provider<io.reactivex.Completable> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_completable(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Completable get() {
      // Forwards getApptimizeSetup; the field that holds this provider is named completable.
      return Preconditions.checkNotNull(component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_analyticsTracker implements Provider<AnalyticsTracker> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_analyticsTracker(AppComponent component) {
      this.component = component;
    }

    @Override
    public AnalyticsTracker get() {
      return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_rxLocation implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_rxLocation(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      // Forwards getRxLocation into the field named locationClient.
      return Preconditions.checkNotNull(component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_emailPattern implements Provider<Pattern> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_emailPattern(AppComponent component) {
      this.component = component;
    }

    @Override
    public Pattern get() {
      // Forwards getEmailPattern into the field named pattern.
      return Preconditions.checkNotNull(component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_errorReporter implements Provider<LayerAuthManager> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_errorReporter(AppComponent component) {
      this.component = component;
    }

    @Override
    public LayerAuthManager get() {
      // The class is named errorReporter, but the call is getLayerAuthManager.
      return Preconditions.checkNotNull(component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_locationUpdates implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_locationUpdates(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      // Forwards the continuous Observable, as distinct from the Maybe that the lastKnownLocation
      // class below returns.
      return Preconditions.checkNotNull(component.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_appConfig implements Provider<RemoteConfigManager> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_appConfig(AppComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      // Forwards getAppConfig into the field named remoteConfigManager.
      return Preconditions.checkNotNull(component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_lastKnownLocation implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_lastKnownLocation(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return Preconditions.checkNotNull(component.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_tripRepository implements Provider<StateRelay> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_tripRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      // The class is named tripRepository, but the call is getStateRelay.
      return Preconditions.checkNotNull(component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_userRepository implements Provider<WalletRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_userRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public WalletRepository get() {
      // The class is named userRepository, but the call is getWalletRepository.
      return Preconditions.checkNotNull(component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_carRepository implements Provider<TransactionGroupsRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_carRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public TransactionGroupsRepository get() {
      // The class is named carRepository, but the call is getTransactionGroupsRepository.
      return Preconditions.checkNotNull(component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_carSettingsStore implements Provider<CarRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_carSettingsStore(AppComponent component) {
      this.component = component;
    }

    @Override
    public CarRepository get() {
      // The class is named carSettingsStore and forwards getCarRepository.
      return Preconditions.checkNotNull(component.getCarRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_carSettingsRepository implements Provider<SettingsRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_carSettingsRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public SettingsRepository get() {
      // The class is named carSettingsRepository and forwards getSettingsRepository.
      return Preconditions.checkNotNull(component.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_placesRepository implements Provider<TripRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_placesRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripRepository get() {
      // The class is named placesRepository, but the call is getTripRepository.
      return Preconditions.checkNotNull(component.getTripRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_driveRepository implements Provider<HistoryRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_driveRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public HistoryRepository get() {
      // The class is named driveRepository, but the call is getHistoryRepository.
      return Preconditions.checkNotNull(component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_feedRepository implements Provider<TripFeedRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_feedRepository(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      // Forwards getFeedRepository into the field named feed.
      return Preconditions.checkNotNull(component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_chatService implements Provider<UnreadCountRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_chatService(AppComponent component) {
      this.component = component;
    }

    @Override
    public UnreadCountRepository get() {
      // Forwards getChatService into the field named unreadCountRepository.
      return Preconditions.checkNotNull(component.getChatService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_placesStore implements Provider<FavoritePlaceRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_placesStore(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      // Forwards getPlacesStore into the field named favoritePlaceRepository.
      return Preconditions.checkNotNull(component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_driveService implements Provider<DriveService> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_driveService(AppComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_userSession implements Provider<UserSessionManager> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_userSession(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      // Forwards getUserSession into the field named userService.
      return Preconditions.checkNotNull(component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_notificationService implements Provider<PushNotificationStore> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_notificationService(AppComponent component) {
      this.component = component;
    }

    @Override
    public PushNotificationStore get() {
      // Forwards getNotificationService into the field of the same name.
      return Preconditions.checkNotNull(component.getNotificationService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_appContext implements Provider<Context> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_appContext(AppComponent component) {
      this.component = component;
    }

    @Override
    public Context get() {
      // Forwards the parent's context. It is distinct from the context field, which ContextFactory
      // fills.
      return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_apolloClient implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_apolloClient(AppComponent component) {
      this.component = component;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return Preconditions.checkNotNull(component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_sharedPreferences implements Provider<SharedPreferences> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_sharedPreferences(AppComponent component) {
      this.component = component;
    }

    @Override
    public SharedPreferences get() {
      return Preconditions.checkNotNull(component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_networkClient implements Provider<AuthenticationManager> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_networkClient(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthenticationManager get() {
      // The class is named networkClient and forwards getNetworkClient into the field named
      // authenticationManager.
      return Preconditions.checkNotNull(component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_driveCreateService implements Provider<PlacesService> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_driveCreateService(AppComponent component) {
      this.component = component;
    }

    @Override
    public PlacesService get() {
      // The class is named driveCreateService, but the call is getPlacesService.
      return Preconditions.checkNotNull(component.getPlacesService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_localCache implements Provider<CommonDataSource> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_localCache(AppComponent component) {
      this.component = component;
    }

    @Override
    public CommonDataSource get() {
      // The class is named localCache, but the call is getRoutesDataSource.
      return Preconditions.checkNotNull(component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_stringSubject implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_stringSubject(AppComponent component) {
      this.component = component;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      // Forwards getTokenSubject into the field named subject.
      return Preconditions.checkNotNull(component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_lifecycleObserver implements Provider<AppLifecycleObserver> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_lifecycleObserver(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppLifecycleObserver get() {
      // Forwards getLifecycleObserver into the field named lifecycleObserver.
      return Preconditions.checkNotNull(component.getLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_featureToggles implements Provider<NotificationJobCreator> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_featureToggles(AppComponent component) {
      this.component = component;
    }

    @Override
    public NotificationJobCreator get() {
      // The class is named featureToggles, but the call is getJobCreator.
      return Preconditions.checkNotNull(component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_driveCreator implements Provider<GooglePlacesApi> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_driveCreator(AppComponent component) {
      this.component = component;
    }

    @Override
    public GooglePlacesApi get() {
      // The class is named driveCreator, but the call is getGooglePlacesApi.
      return Preconditions.checkNotNull(component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_userAgent implements Provider<String> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_userAgent(AppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      // The class is named userAgent, but the call is getBaseUrl.
      return Preconditions.checkNotNull(component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class org_lorvalia_android_di_AppComponent_referralManager implements Provider<ReferralRepository> {
    private final AppComponent component;

    org_lorvalia_android_di_AppComponent_referralManager(AppComponent component) {
      this.component = component;
    }

    @Override
    public ReferralRepository get() {
      // Forwards getReferralManager into the field named referral, which logoutManager takes as
      // its last argument.
      return Preconditions.checkNotNull(component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
