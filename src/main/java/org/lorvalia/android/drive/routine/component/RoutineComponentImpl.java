/*
 * Builds an injector for the routine list screen on top of an AppComponent. Each Provider inner
 * class wraps one AppComponent getter and rejects a null result, and the instance fields hold
 * those providers plus the factories and members injectors composed from them. Every public getter
 * forwards to the AppComponent method of the same name through its provider, and each inject
 * method hands its target to a members injector wired once in initialize. The routine list path
 * runs from the state relay and Apollo client through an error mapper and a trip service into the
 * presenter, which is then injected into RoutineListActivity. The only way in is builder(), then
 * appComponent, then build, which constructs the object and wires every field in a fixed order
 * before it is returned.
 */
package org.lorvalia.android.drive.routine.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.apollographql.apollo.ApolloClient;
import com.patloew.rxlocation.RxLocation;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.App;
import org.lorvalia.android.App_MembersInjector;
import org.lorvalia.android.AppLifecycleObserver;
import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.routine.RoutineListActivity;
import org.lorvalia.android.drive.routine.RoutineListActivity_MembersInjector;
import org.lorvalia.android.drive.routine.RoutineListPresenter;
import org.lorvalia.android.drive.routine.RoutineListPresenter_Factory;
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
 * Instances come only from Builder.build because the constructor is private. Every field is
 * assigned exactly once, inside initialize, and no method changes a field afterwards.
 */
public final class RoutineComponentImpl implements RoutineListActivityInjector {
  /**
   * Built by AccountDataFactory from ten other providers rather than read from AppComponent. Its
   * only consumer is the App members injector, and no public getter exposes it.
   */
  private Provider<LogoutManager> logoutManagerProvider;

  /**
   * Fed by IoSchedulerProvider from getBackgroundScheduler. Unlike mainSchedulerProvider, it is
   * not passed to any factory here and is read only by getBackgroundScheduler.
   */
  private Provider<Scheduler> ioSchedulerProvider;

  private Provider<SharedPreferences> sharedPreferencesProvider;

  private Provider<UserSessionManager> userProvider;

  private Provider<PushNotificationStore> notificationServiceProvider;

  private Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;

  private Provider<UnreadCountRepository> unreadCountRepositoryProvider;

  /**
   * Holds the Completable returned by the component's setup getter; only the public getter of the
   * same name reads it.
   */
  private Provider<Completable> completableProvider;

  private Provider<PlacesService> placesServiceProvider;

  private Provider<Pattern> patternProvider;

  private Provider<DriveService> driveServiceProvider;

  private Provider<CarRepository> carRepositoryProvider;

  /**
   * Filled by PlaceRepositoryProvider, whose get calls getTripRepository.
   */
  private Provider<TripRepository> tripRepositoryProvider;

  private Provider<Observable<Location>> locationObservableProvider;

  private Provider<RemoteConfigManager> remoteConfigManagerProvider;

  private Provider<HistoryRepository>
      historyRepositoryProvider;

  /**
   * A plain String checked only for null; it is read only by getBaseUrl.
   */
  private Provider<String> baseUrlProvider;

  private Provider<CommonDataSource> commonDataSourceProvider;

  private Provider<TransactionGroupsRepository>
      transactionGroupsRepositoryProvider;

  private Provider<StateRelay> stateRelayProvider;

  /**
   * Besides backing getLayerAuthManager, this is the ninth argument to AccountDataFactory.
   */
  private Provider<LayerAuthManager> layerAuthManagerProvider;

  private Provider<Maybe<Location>> locationMaybeProvider;

  private Provider<TripFeedRepository> feedProvider;

  private Provider<Context> contextProvider;

  private Provider<BehaviorSubject<String>> stringSubjectProvider;

  private Provider<SettingsRepository> carSettingsProvider;

  private Provider<ReferralRepository> referralProvider;

  /**
   * Members injector for App, built from the state relay, lifecycle observer, logout manager and
   * job creator providers; inject(App) is its only caller.
   */
  private MembersInjector<App> appInjector;

  /**
   * Takes the notification store, state relay and unread count providers. It serves only inject
   * for the Firebase messaging service.
   */
  private MembersInjector<WunderFirebaseMessagingService> firebaseInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionInjector;

  private MembersInjector<NotificationDismissedReceiver> dismissedReceiverInjector;

  private Provider<GooglePlacesApi> googlePlacesApiProvider;

  private Provider<ApolloClient> apolloProvider;

  private Provider<AuthenticationManager> authenticationManagerProvider;

  private Provider<AppLifecycleObserver> appLifecycleObserverProvider;

  private Provider<NotificationJobCreator> notificationJobCreatorProvider;

  private Provider<WalletRepository> walletRepositoryProvider;

  /**
   * Built by RepositoryFactory instead of being read from AppComponent, and exposed by no getter.
   * Only routineServiceProvider consumes it.
   */
  private Provider<ErrorMapper> errorMapperProvider;

  /**
   * Middle link of the presenter chain: built from the Apollo client and the error mapper, and
   * passed on only to RoutineListPresenter_Factory.
   */
  private Provider<RoutineTripService> routineServiceProvider;

  private Provider<RoutineListPresenter> routineListPresenterProvider;

  /**
   * Members injector for RoutineListActivity, built over routineListPresenterProvider;
   * inject(RoutineListActivity) is its only caller.
   */
  private MembersInjector<RoutineListActivity> routineListInjector;

  /**
   * Fed by SchedulerProvider from getUiScheduler. It backs getUiScheduler and is also the
   * scheduler handed to the presenter factory.
   */
  private Provider<Scheduler> mainSchedulerProvider;

  private Provider<RxLocation> rxLocationProvider;

  /**
   * Read from getAnalyticsTracker. It is shared between the public getter and the presenter
   * factory.
   */
  private Provider<AnalyticsTracker> analyticsProvider;

  /**
   * The assert runs only when the JVM has assertions enabled, so the check that always applies is
   * the one in Builder.build, which refuses to build without an AppComponent.
   */
  private RoutineComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The returned Builder has no AppComponent yet. Call appComponent before build, or build throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once, from the constructor. Leaf providers are assigned first, then the factories
   * composed from them, then the members injectors. Java passes a field's current value into each
   * create call, so a provider that is still unassigned would go in as null.
   */
  private void initialize(final Builder builder) {
    // The AppComponent method a provider class calls decides what it supplies, not the class name.
    // For example, ProfileRepositoryProvider reads getStateRelay and UserRepositoryProvider reads
    // getHistoryRepository.
    this.ioSchedulerProvider = new IoSchedulerProvider(builder.component);
    // Each leaf provider constructor only stores the AppComponent reference and calls nothing on
    // it. Their relative order among themselves therefore does not matter; only their place before
    // the composed factories does.
    this.mainSchedulerProvider = new SchedulerProvider(builder.component);
    this.completableProvider = new CompletableProvider(builder.component);
    this.analyticsProvider = new AnalyticsProvider(builder.component);
    this.rxLocationProvider = new RxLocationProvider(builder.component);
    this.patternProvider = new PatternProvider(builder.component);
    this.layerAuthManagerProvider = new CommonUtilsProvider(builder.component);
    this.locationObservableProvider = new LocationObservableProvider(builder.component);
    this.remoteConfigManagerProvider = new CommonProvider(builder.component);
    this.locationMaybeProvider = new LocationMaybeProvider(builder.component);
    this.stateRelayProvider = new ProfileRepositoryProvider(builder.component);
    this.walletRepositoryProvider = new WalletRepositoryProvider(builder.component);
    // The transaction groups field gets CarRepositoryProvider, which calls
    // getTransactionGroupsRepository. The next line gives carRepositoryProvider a
    // CarSettingsStoreProvider, which calls getCarRepository.
    this.transactionGroupsRepositoryProvider = new CarRepositoryProvider(builder.component);
    this.carRepositoryProvider = new CarSettingsStoreProvider(builder.component);
    this.carSettingsProvider = new CarSettingsProvider(builder.component);
    // PlaceRepositoryProvider calls getTripRepository. Likewise, PlacesProvider below calls
    // getPlacesStore and TripServiceProvider calls getDriveService.
    this.tripRepositoryProvider = new PlaceRepositoryProvider(builder.component);
    this.historyRepositoryProvider = new UserRepositoryProvider(builder.component);
    this.feedProvider = new FeedProvider(builder.component);
    this.unreadCountRepositoryProvider = new ChatServiceProvider(builder.component);
    this.favoritePlaceRepositoryProvider = new PlacesProvider(builder.component);
    this.driveServiceProvider = new TripServiceProvider(builder.component);
    this.userProvider = new UserProvider(builder.component);
    this.notificationServiceProvider = new NotificationServiceProvider(builder.component);
    this.contextProvider = new ContextProvider(builder.component);
    this.apolloProvider = new ApolloProvider(builder.component);
    this.sharedPreferencesProvider = new SharedPreferencesProvider(builder.component);
    // NetworkProvider calls getNetworkClient, which returns the AuthenticationManager. This
    // provider is the first argument to AccountDataFactory, so it must be assigned before that
    // call.
    this.authenticationManagerProvider = new NetworkProvider(builder.component);
    this.placesServiceProvider = new CreateServiceProvider(builder.component);
    this.commonDataSourceProvider = new ResourceProvider(builder.component);
    this.stringSubjectProvider = new StringSubjectProvider(builder.component);
    this.appLifecycleObserverProvider = new AppLifecycleObserverProvider(builder.component);
    // FeatureProvider calls getJobCreator. On the next line, DriveCreateServiceProvider calls
    // getGooglePlacesApi, which is distinct from getPlacesService used by CreateServiceProvider
    // above.
    this.notificationJobCreatorProvider = new FeatureProvider(builder.component);
    this.googlePlacesApiProvider = new DriveCreateServiceProvider(builder.component);
    this.baseUrlProvider = new StringProvider(builder.component);
    // Last leaf assigned and the last argument AccountDataFactory takes, so every input that
    // factory needs is set by this point.
    this.referralProvider = new ReferralProvider(builder.component);
    // Ten providers go in, in this order. Apart from their public getters, this call is the only
    // consumer of the authentication, user session, car repository, feed, favorite place and
    // referral providers.
    this.logoutManagerProvider =
        AccountDataFactory.create(
            authenticationManagerProvider,
            userProvider,
            notificationServiceProvider,
            carRepositoryProvider,
            historyRepositoryProvider,
            feedProvider,
            walletRepositoryProvider,
            favoritePlaceRepositoryProvider,
            layerAuthManagerProvider,
            referralProvider);
    // Uses logoutManagerProvider, so it must come after the AccountDataFactory assignment. Placed
    // above it, the injector would receive null.
    this.appInjector =
        App_MembersInjector.create(
            stateRelayProvider,
            appLifecycleObserverProvider,
            logoutManagerProvider,
            notificationJobCreatorProvider);
    // The notification store and state relay providers here are shared with other consumers. The
    // unread count provider goes only to this injector and getChatService.
    this.firebaseInjector =
        WunderFirebaseMessagingServiceInjector.create(
            notificationServiceProvider, stateRelayProvider, unreadCountRepositoryProvider);
    // The unsupported-version screen receives only the remote config provider, which
    // CommonProvider fills from getAppConfig.
    this.unsupportedVersionInjector = UnsupportedVersionMembersInjector.create(remoteConfigManagerProvider);
    // The dismissed-notification receiver gets only the notification store provider, the same one
    // AccountDataFactory and the Firebase injector use.
    this.dismissedReceiverInjector =
        NotificationDismissedReceiver_MembersInjector.create(notificationServiceProvider);
    // Depends only on stateRelayProvider, which returns the StateRelay from
    // AppComponent.getStateRelay.
    this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
    // Combines the Apollo client with the error mapper. The Apollo client comes straight
    // from AppComponent, with no extra setup here.
    this.routineServiceProvider =
        RoutineServiceFactory.create(apolloProvider, errorMapperProvider);
    // The no-op members injector means the presenter gets nothing injected after construction.
    // Everything it needs must come through the three providers passed here. It is the end of a
    // four-link chain: stateRelayProvider, then errorMapperProvider, then
    // routineServiceProvider, then this provider. Each link must be assigned before the next one
    // is built.
    this.routineListPresenterProvider =
        RoutineListPresenter_Factory.create(
            MembersInjectors.<RoutineListPresenter>noOp(),
            routineServiceProvider,
            analyticsProvider,
            mainSchedulerProvider);
    // Final assignment, because it needs the presenter provider built just above.
    this.routineListInjector = RoutineListActivity_MembersInjector.create(routineListPresenterProvider);
  }

  @Override
  public Scheduler getBackgroundScheduler() {
    // Every getter below calls get on its provider, which calls the AppComponent method of the
    // same name and throws NullPointerException if that method returns null. Nothing is cached in
    // this class, so each call reaches AppComponent again.
    return ioSchedulerProvider.get();
  }

  @Override
  public Scheduler getUiScheduler() {
    // Backed by the same provider the presenter factory receives, so both see whatever
    // getUiScheduler returns.
    return mainSchedulerProvider.get();
  }

  @Override
  public Completable getApptimizeSetup() {
    // The Completable is returned without being subscribed to here, so any work it describes
    // starts only when a caller subscribes.
    return completableProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    // Shared with the presenter factory through analyticsProvider.
    return analyticsProvider.get();
  }

  @Override
  public RxLocation getRxLocation() {
    return rxLocationProvider.get();
  }

  @Override
  public Pattern getEmailPattern() {
    // Comes from getEmailPattern. A java.util.regex.Pattern is immutable and can be shared between
    // threads; matching happens through a new Matcher per call.
    return patternProvider.get();
  }

  /**
   * Backed by CommonUtilsProvider, which calls AppComponent.getLayerAuthManager.
   */
  @Override
  public LayerAuthManager getLayerAuthManager() {
    return layerAuthManagerProvider.get();
  }

  @Override
  public Observable<Location> getLocationUpdates() {
    // An Observable that can emit many locations over time, unlike the single-shot Maybe from
    // getLastKnownLocation.
    return locationObservableProvider.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    return remoteConfigManagerProvider.get();
  }

  @Override
  public Maybe<Location> getLastKnownLocation() {
    // A Maybe emits at most one Location or completes empty, so callers must handle the case where
    // no location is known.
    return locationMaybeProvider.get();
  }

  /**
   * Backed by ProfileRepositoryProvider, which calls AppComponent.getStateRelay.
   */
  @Override
  public StateRelay getStateRelay() {
    return stateRelayProvider.get();
  }

  /**
   * Backed by WalletRepositoryProvider, which calls AppComponent.getWalletRepository.
   */
  @Override
  public WalletRepository getWalletRepository() {
    return walletRepositoryProvider.get();
  }

  @Override
  public TransactionGroupsRepository
      getTransactionGroupsRepository() {
    // Backed by CarRepositoryProvider, which calls getTransactionGroupsRepository.
    return transactionGroupsRepositoryProvider.get();
  }

  @Override
  public CarRepository getCarRepository() {
    // Backed by CarSettingsStoreProvider, which calls getCarRepository. The same provider is the
    // fourth argument to AccountDataFactory.
    return carRepositoryProvider.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    // Backed by CarSettingsProvider, which calls getSettingsRepository.
    return carSettingsProvider.get();
  }

  @Override
  public TripRepository getTripRepository() {
    // Backed by PlaceRepositoryProvider, which calls getTripRepository.
    return tripRepositoryProvider.get();
  }

  /**
   * Backed by UserRepositoryProvider, which calls AppComponent.getHistoryRepository.
   */
  @Override
  public HistoryRepository
      getHistoryRepository() {
    return historyRepositoryProvider.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    // Backed by FeedProvider, which is also the sixth argument to AccountDataFactory.
    return feedProvider.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    // Backed by ChatServiceProvider, whose provider also goes to the Firebase service injector.
    return unreadCountRepositoryProvider.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    // Backed by PlacesProvider, which calls getPlacesStore and is the eighth argument to
    // AccountDataFactory.
    return favoritePlaceRepositoryProvider.get();
  }

  @Override
  public DriveService getDriveService() {
    // Backed by TripServiceProvider, which calls getDriveService.
    return driveServiceProvider.get();
  }

  @Override
  public UserSessionManager getUserSession() {
    // Backed by UserProvider, which is the second argument to AccountDataFactory.
    return userProvider.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    // The same provider feeds AccountDataFactory, the Firebase service injector and the
    // dismissed-notification receiver injector.
    return notificationServiceProvider.get();
  }

  @Override
  public Context getAppContext() {
    return contextProvider.get();
  }

  @Override
  public ApolloClient getApolloClient() {
    // This is also the client that RoutineServiceFactory combines with the error mapper for the
    // routine list path.
    return apolloProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferencesProvider.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    // Backed by NetworkProvider, which calls getNetworkClient and returns an
    // AuthenticationManager.
    return authenticationManagerProvider.get();
  }

  @Override
  public PlacesService getPlacesService() {
    // Backed by CreateServiceProvider, which calls getPlacesService.
    return placesServiceProvider.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    // Backed by ResourceProvider, which calls getRoutesDataSource.
    return commonDataSourceProvider.get();
  }

  @Override
  public BehaviorSubject<String> getTokenSubject() {
    // A BehaviorSubject replays its latest value to each new subscriber, so a caller that
    // subscribes late still receives the current string.
    return stringSubjectProvider.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    // The same provider is an input to the App members injector.
    return appLifecycleObserverProvider.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    // Backed by FeatureProvider, which calls getJobCreator; the App members injector also receives
    // it.
    return notificationJobCreatorProvider.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    // Backed by DriveCreateServiceProvider, which calls getGooglePlacesApi.
    return googlePlacesApiProvider.get();
  }

  @Override
  public String getBaseUrl() {
    // Backed by StringProvider, which calls getBaseUrl.
    return baseUrlProvider.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    // Backed by ReferralProvider, the last argument to AccountDataFactory.
    return referralProvider.get();
  }

  @Override
  public void inject(App app) {
    // Delegates to appInjector. Its inputs are the state relay, lifecycle observer, logout manager
    // and job creator providers.
    appInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {
    // Delegates to firebaseInjector, built over the notification store, state relay and unread
    // count providers.
    firebaseInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {
    // Delegates to unsupportedVersionInjector, whose only input is the remote config provider.
    unsupportedVersionInjector.injectMembers(activity);
  }

  @Override
  public void inject(NotificationDismissedReceiver receiver) {
    // Delegates to dismissedReceiverInjector, whose only input is the notification store provider.
    dismissedReceiverInjector.injectMembers(receiver);
  }

  @Override
  public void inject(RoutineListActivity activity) {
    // Entry point of the routine list path: this injector is built over the presenter provider at
    // the end of the chain.
    routineListInjector.injectMembers(activity);
  }

  /**
   * Every provider class below has this shape: it keeps the AppComponent, calls one getter on each
   * get, and rejects null. The class name does not always match the getter it calls.
   */
  private static class IoSchedulerProvider implements Provider<Scheduler> {
    private final AppComponent component;

    IoSchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      // A null from the component throws NullPointerException with the message below, instead of
      // handing null to a consumer. For example, if getBackgroundScheduler returned null,
      // getBackgroundScheduler here would throw on every call.
      return Preconditions.checkNotNull(
          component.getBackgroundScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the public getSharedPreferences.
   */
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
   * Calls getUserSession; this provider is the second argument to AccountDataFactory.
   */
  private static class UserProvider implements Provider<UserSessionManager> {
    private final AppComponent component;

    UserProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public UserSessionManager get() {
      return Preconditions.checkNotNull(
          component.getUserSession(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getNotificationService. This provider has four consumers: its getter,
   * AccountDataFactory, the Firebase injector and the dismissed receiver injector.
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
   * Calls getPlacesStore, which returns the FavoritePlaceRepository.
   */
  private static class PlacesProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent component;

    PlacesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public FavoritePlaceRepository get() {
      return Preconditions.checkNotNull(
          component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getChatService, which returns the UnreadCountRepository.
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

  private static class CompletableProvider implements Provider<Completable> {
    private final AppComponent component;

    CompletableProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Completable get() {
      return Preconditions.checkNotNull(
          component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getPlacesService, which is distinct from the getGooglePlacesApi call in
   * DriveCreateServiceProvider.
   */
  private static class CreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent component;

    CreateServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PlacesService get() {
      return Preconditions.checkNotNull(
          component.getPlacesService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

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
   * Calls getDriveService, which returns the DriveService.
   */
  private static class TripServiceProvider implements Provider<DriveService> {
    private final AppComponent component;

    TripServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public DriveService get() {
      return Preconditions.checkNotNull(
          component.getDriveService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getCarRepository; this provider is the fourth argument to AccountDataFactory.
   */
  private static class CarSettingsStoreProvider implements Provider<CarRepository> {
    private final AppComponent component;

    CarSettingsStoreProvider(AppComponent component) {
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
   * Calls getTripRepository, which returns the TripRepository.
   */
  private static class PlaceRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent component;

    PlaceRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripRepository get() {
      return Preconditions.checkNotNull(
          component.getTripRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationObservableProvider implements Provider<Observable<Location>> {
    private final AppComponent component;

    LocationObservableProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Observable<Location> get() {
      return Preconditions.checkNotNull(
          component.getLocationUpdates(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getAppConfig; it is the only input to the unsupported-version screen injector.
   */
  private static class CommonProvider implements Provider<RemoteConfigManager> {
    private final AppComponent component;

    CommonProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RemoteConfigManager get() {
      return Preconditions.checkNotNull(
          component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getHistoryRepository. The result also goes into AccountDataFactory.
   */
  private static class UserRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent component;

    UserRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public HistoryRepository get() {
      return Preconditions.checkNotNull(
          component.getHistoryRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getBaseUrl; only null is rejected.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent component;

    StringProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public String get() {
      return Preconditions.checkNotNull(
          component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getRoutesDataSource, which returns the CommonDataSource.
   */
  private static class ResourceProvider implements Provider<CommonDataSource> {
    private final AppComponent component;

    ResourceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public CommonDataSource get() {
      return Preconditions.checkNotNull(
          component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getTransactionGroupsRepository, which returns the TransactionGroupsRepository.
   */
  private static class CarRepositoryProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent component;

    CarRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TransactionGroupsRepository get() {
      return Preconditions.checkNotNull(
          component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getStateRelay. This StateRelay feeds App, the Firebase service injector and the
   * repository factory, so a null here breaks all three.
   */
  private static class ProfileRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent component;

    ProfileRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public StateRelay get() {
      return Preconditions.checkNotNull(
          component.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getLayerAuthManager; this provider is the ninth argument to AccountDataFactory.
   */
  private static class CommonUtilsProvider implements Provider<LayerAuthManager> {
    private final AppComponent component;

    CommonUtilsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public LayerAuthManager get() {
      return Preconditions.checkNotNull(
          component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class LocationMaybeProvider implements Provider<Maybe<Location>> {
    private final AppComponent component;

    LocationMaybeProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Maybe<Location> get() {
      return Preconditions.checkNotNull(
          component.getLastKnownLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getFeedRepository; this provider is the sixth argument to AccountDataFactory.
   */
  private static class FeedProvider implements Provider<TripFeedRepository> {
    private final AppComponent component;

    FeedProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public TripFeedRepository get() {
      return Preconditions.checkNotNull(
          component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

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

  /**
   * Calls getTokenSubject, which supplies the BehaviorSubject of String.
   */
  private static class StringSubjectProvider implements Provider<BehaviorSubject<String>> {
    private final AppComponent component;

    StringSubjectProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public BehaviorSubject<String> get() {
      return Preconditions.checkNotNull(
          component.getTokenSubject(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getSettingsRepository, which returns the SettingsRepository.
   */
  private static class CarSettingsProvider implements Provider<SettingsRepository> {
    private final AppComponent component;

    CarSettingsProvider(AppComponent component) {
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
   * Calls getReferralManager; this provider is the tenth and last argument to AccountDataFactory.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent component;

    ReferralProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ReferralRepository get() {
      return Preconditions.checkNotNull(
          component.getReferralManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getGooglePlacesApi, which returns the GooglePlacesApi.
   */
  private static class DriveCreateServiceProvider implements Provider<GooglePlacesApi> {
    private final AppComponent component;

    DriveCreateServiceProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public GooglePlacesApi get() {
      return Preconditions.checkNotNull(
          component.getGooglePlacesApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getApolloClient; the client feeds both the public getter and RoutineServiceFactory.
   */
  private static class ApolloProvider implements Provider<ApolloClient> {
    private final AppComponent component;

    ApolloProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ApolloClient get() {
      return Preconditions.checkNotNull(
          component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getNetworkClient; this provider is the first argument to AccountDataFactory.
   */
  private static class NetworkProvider implements Provider<AuthenticationManager> {
    private final AppComponent component;

    NetworkProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AuthenticationManager get() {
      return Preconditions.checkNotNull(
          component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getLifecycleObserver; the App members injector also receives this provider.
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
   * Calls getJobCreator; the App members injector also receives this provider.
   */
  private static class FeatureProvider implements Provider<NotificationJobCreator> {
    private final AppComponent component;

    FeatureProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public NotificationJobCreator get() {
      return Preconditions.checkNotNull(
          component.getJobCreator(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getUiScheduler; this is the main scheduler passed to the presenter factory.
   */
  private static class SchedulerProvider implements Provider<Scheduler> {
    private final AppComponent component;

    SchedulerProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public Scheduler get() {
      return Preconditions.checkNotNull(
          component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getRxLocation; only the public getter reads it.
   */
  private static class RxLocationProvider implements Provider<RxLocation> {
    private final AppComponent component;

    RxLocationProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public RxLocation get() {
      return Preconditions.checkNotNull(
          component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getWalletRepository. The result also goes into AccountDataFactory.
   */
  private static class WalletRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent component;

    WalletRepositoryProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public WalletRepository get() {
      return Preconditions.checkNotNull(
          component.getWalletRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getAnalyticsTracker; both the public getter and the presenter factory use it.
   */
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
   * Collects the one required input. Each build call creates a new component over the same
   * AppComponent, so one builder can produce several injectors that share their source.
   */
  public static final class Builder {
    private AppComponent component;

    private Builder() {
    }

    /**
     * Returns the interface type, so callers see only RoutineListActivityInjector, never
     * RoutineComponentImpl.
     */
    public RoutineListActivityInjector build() {
      if (component == null) {
        // The message is the canonical class name of AppComponent followed by "must be set".
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new RoutineComponentImpl(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // Null is rejected here at once with NullPointerException, so the IllegalStateException in
      // build fires only when this method was never called. Calling it again replaces the stored
      // component, and returning this allows builder().appComponent(c).build().
      this.component = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
