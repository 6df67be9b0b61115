/*
 * Builds the welcome-screen dependency graph on top of an AppComponent. Each basic binding is a
 * small Provider class that forwards to the matching AppComponent getter and turns a null result
 * into an exception. A few composite bindings (logout manager, error mapper, onboarding service,
 * presenter, referral renderer, pager adapter) are then assembled from those providers by factory
 * calls. Builder collects the AppComponent and build() checks it before running the constructor,
 * which wires every field once in initialize. From then on the component's getters call get() on a
 * stored provider, and each inject method passes its target to a MembersInjector built in
 * initialize.
 */
package org.lorvalia.android.onboarding.welcome.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import dagger.MembersInjector;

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
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.notifications.WunderFirebaseMessagingService;
import org.lorvalia.android.notifications.WunderFirebaseMessagingServiceInjector;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver_MembersInjector;
import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.onboarding.service.OnboardingService;
import org.lorvalia.android.onboarding.service.OnboardingServiceFactory;
import org.lorvalia.android.onboarding.welcome.ReferralMessageBuilderFactory;
import org.lorvalia.android.onboarding.welcome.ReferralWelcomeRenderer;
import org.lorvalia.android.onboarding.welcome.WelcomeInteractorFactory;
import org.lorvalia.android.onboarding.welcome.WelcomePagerAdapter;
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivity;
import org.lorvalia.android.onboarding.welcome.WelcomeScreenActivityMembersInjector;
import org.lorvalia.android.onboarding.welcome.WelcomeScreenPresenter;
import org.lorvalia.android.onboarding.welcome.WelcomeScreenPresenterFactory;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.settings.account.data.AccountDataFactory;
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

/**
 * All state lives in the provider and injector fields below; initialize assigns each of them
 * exactly once and nothing in this class reassigns them afterwards.
 */
public final class DaggerWelcomeComponent implements WelcomeScreenComponent {
  /**
   * Read only by getBackgroundScheduler; no composite binding in initialize takes the background
   * scheduler.
   */
  private Provider<io.reactivex.Scheduler> ioSchedulerProvider;

  /**
   * Besides backing getUiScheduler, this provider is the scheduler argument passed to
   * WelcomeScreenPresenterFactory, so the presenter gets the AppComponent's UI scheduler.
   */
  private Provider<io.reactivex.Scheduler> mainSchedulerProvider;

  /**
   * Supplies the Completable returned by getApptimizeSetup; nothing else in initialize reads this
   * field.
   */
  private Provider<io.reactivex.Completable> completableProvider;

  /**
   * Shared by getAnalyticsTracker and the welcome presenter binding.
   */
  private Provider<AnalyticsTracker> getAnalyticsTrackerProvider;

  private Provider<com.patloew.rxlocation.RxLocation> getRxLocationProvider;

  /**
   * Exposed only through getEmailPattern; no factory in initialize takes it.
   */
  private Provider<Pattern> getEmailPatternProvider;

  /**
   * One of the ten inputs to the LogoutManager binding built by AccountDataFactory.
   */
  private Provider<LayerAuthManager> getLayerAuthManagerProvider;

  private Provider<io.reactivex.Observable<Location>> getLocationUpdatesProvider;

  private Provider<RemoteConfigManager> getAppConfigProvider;

  private Provider<io.reactivex.Maybe<Location>> getLastKnownLocationProvider;

  /**
   * One provider instance serves the getter, App injection, RepositoryFactory and the
   * messaging-service injector.
   */
  private Provider<StateRelay> getStateRelayProvider;

  /**
   * Passed to AccountDataFactory as one of the LogoutManager inputs.
   */
  private Provider<WalletRepository> getWalletRepositoryProvider;

  private Provider<TransactionGroupsRepository> getTransactionGroupsRepositoryProvider;

  /**
   * Feeds AccountDataFactory; getSettingsRepository and getTransactionGroupsRepository use
   * separate providers.
   */
  private Provider<CarRepository> getCarRepositoryProvider;

  private Provider<SettingsRepository> getSettingsRepositoryProvider;

  private Provider<TripRepository> getTripRepositoryProvider;

  /**
   * Feeds AccountDataFactory for the LogoutManager binding.
   */
  private Provider<HistoryRepository> getHistoryRepositoryProvider;

  private Provider<TripFeedRepository> getFeedRepositoryProvider;

  /**
   * Used by getChatService and by the messaging-service injector.
   */
  private Provider<UnreadCountRepository> getChatServiceProvider;

  private Provider<FavoritePlaceRepository> getPlacesStoreProvider;

  private Provider<DriveService> getDriveServiceProvider;

  /**
   * Read by AccountDataFactory and by the presenter factory, so logout and the welcome presenter
   * share the same upstream session source.
   */
  private Provider<UserSessionManager> getUserSessionProvider;

  /**
   * Has three consumers besides its getter: AccountDataFactory, the messaging-service injector and
   * the dismissed-notification receiver injector.
   */
  private Provider<PushNotificationStore> getNotificationServiceProvider;

  /**
   * Handed to ReferralMessageBuilderFactory together with the referral provider.
   */
  private Provider<Context> getAppContextProvider;

  /**
   * The only external input of the onboarding service binding, apart from the error mapper.
   */
  private Provider<com.apollographql.apollo.ApolloClient> getApolloClientProvider;

  private Provider<SharedPreferences> getSharedPreferencesProvider;

  /**
   * Consumed by AccountDataFactory and by the presenter factory.
   */
  private Provider<AuthenticationManager> getNetworkClientProvider;

  private Provider<PlacesService> getPlacesServiceProvider;

  private Provider<CommonDataSource> getRoutesDataSourceProvider;

  private Provider<io.reactivex.subjects.BehaviorSubject<String>> getTokenSubjectProvider;

  private Provider<AppLifecycleObserver> getLifecycleObserverProvider;

  private Provider<NotificationJobCreator> getJobCreatorProvider;

  private Provider<GooglePlacesApi> getGooglePlacesApiProvider;

  private Provider<String> getBaseUrlProvider;

  /**
   * Consumed in three places: AccountDataFactory, the presenter factory and
   * ReferralMessageBuilderFactory.
   */
  private Provider<ReferralRepository> getReferralManagerProvider;

  /**
   * Built from ten of the forwarding providers; its only consumer in this class is the App members
   * injector.
   */
  private Provider<LogoutManager> logoutManagerProvider;

  /**
   * Holds the injector behind inject(App); it needs the StateRelay, lifecycle observer,
   * LogoutManager and job creator providers.
   */
  private MembersInjector<App> appMembersInjector;

  /**
   * Built from the StateRelay provider alone and read only by OnboardingServiceFactory.
   */
  private Provider<ErrorMapper> errorMapperProvider;

  /**
   * Combines the Apollo client and the error mapper; its single consumer is the presenter factory.
   */
  private Provider<OnboardingService> onboardingServiceProvider;

  /**
   * Not exposed by any getter; it reaches callers only through the welcome activity injector.
   */
  private Provider<WelcomeScreenPresenter> welcomeScreenPresenterProvider;

  /**
   * Built from the referral and app-context providers and used only as the input of the pager
   * adapter binding.
   */
  private Provider<ReferralWelcomeRenderer> referralWelcomeRendererProvider;

  /**
   * Like the presenter binding, it reaches callers only through the welcome activity injector.
   */
  private Provider<WelcomePagerAdapter> welcomePagerAdapterProvider;

  /**
   * Receives the presenter and pager-adapter providers and backs inject(WelcomeScreenActivity).
   */
  private MembersInjector<WelcomeScreenActivity> welcomeScreenActivityMembersInjector;

  /**
   * Backs inject(WunderFirebaseMessagingService) using the notification, StateRelay and chat
   * providers.
   */
  private MembersInjector<WunderFirebaseMessagingService>
      wunderFirebaseMessagingServiceMembersInjector;

  /**
   * Backs inject(UnsupportedVersionActivity) with the remote config provider as its only input.
   */
  private MembersInjector<UnsupportedVersionActivity>
      unsupportedVersionActivityMembersInjector;

  /**
   * Backs inject(NotificationDismissedReceiver) with the push notification store provider as its
   * only input.
   */
  private MembersInjector<NotificationDismissedReceiver>
      notificationDismissedReceiverMembersInjector;

  /**
   * Private, so the only way in is Builder.build(), which has already rejected a missing
   * AppComponent before this runs.
   */
  private DaggerWelcomeComponent(Builder builder) {
    // The assert runs only when assertions are enabled; otherwise a null builder fails with
    // NullPointerException at the first builder.appComponent read in initialize.
    assert builder != null;
    initialize(builder);
  }

  /**
   * Starts a fresh Builder each time; no state is shared between builders.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The assignment order is the dependency order: all forwarding providers come first, then the
   * factory-built bindings that read them, then the members injectors. A factory receives a
   * field's current value, so moving a statement above an assignment it reads would pass null into
   * that factory.
   */
  private void initialize(final Builder builder) {

    // Each forwarding provider only stores the AppComponent in its constructor, so wiring the
    // graph here makes no call on the AppComponent; its getters run later, inside get().
    this.ioSchedulerProvider =
        new IoSchedulerProvider(builder.appComponent);

    this.mainSchedulerProvider =
        new ComputationSchedulerProvider(builder.appComponent);

    this.completableProvider = new MainSchedulerProvider(builder.appComponent);

    this.getAnalyticsTrackerProvider = new AnalyticsProvider(builder.appComponent);

    this.getRxLocationProvider = new RxLocationProvider(builder.appComponent);

    this.getEmailPatternProvider = new PatternProvider(builder.appComponent);

    this.getLayerAuthManagerProvider = new ConnectivityHelperProvider(builder.appComponent);

    this.getLocationUpdatesProvider = new LocationObservableProvider(builder.appComponent);

    this.getAppConfigProvider = new CommonConfigProvider(builder.appComponent);

    this.getLastKnownLocationProvider = new LocationSingleProvider(builder.appComponent);

    this.getStateRelayProvider = new LocalRepositoryProvider(builder.appComponent);

    this.getWalletRepositoryProvider = new UserRepositoryProvider(builder.appComponent);

    this.getTransactionGroupsRepositoryProvider = new CarRepositoryProvider(builder.appComponent);

    this.getCarRepositoryProvider = new CarSettingsProvider(builder.appComponent);

    this.getSettingsRepositoryProvider = new CarDataProvider(builder.appComponent);

    this.getTripRepositoryProvider = new TripRepositoryProvider(builder.appComponent);

    this.getHistoryRepositoryProvider = new PlaceRepositoryProvider(builder.appComponent);

    this.getFeedRepositoryProvider = new FeedServiceProvider(builder.appComponent);

    this.getChatServiceProvider = new ChatServiceProvider(builder.appComponent);

    this.getPlacesStoreProvider = new PlacesRepositoryProvider(builder.appComponent);

    this.getDriveServiceProvider = new DriveServiceProvider(builder.appComponent);

    this.getUserSessionProvider = new UserServiceProvider(builder.appComponent);

    this.getNotificationServiceProvider = new NotificationServiceProvider(builder.appComponent);

    this.getAppContextProvider = new ContextProvider(builder.appComponent);

    this.getApolloClientProvider = new ApolloClientProvider(builder.appComponent);

    this.getSharedPreferencesProvider = new SharedPreferencesProvider(builder.appComponent);

    this.getNetworkClientProvider = new NetworkClientProvider(builder.appComponent);

    this.getPlacesServiceProvider = new DriveCreateServiceProvider(builder.appComponent);

    this.getRoutesDataSourceProvider = new CommonDataSourceProvider(builder.appComponent);

    this.getTokenSubjectProvider = new StringSubjectProvider(builder.appComponent);

    this.getLifecycleObserverProvider = new AppLifecycleObserverProvider(builder.appComponent);

    this.getJobCreatorProvider = new FeaturesProvider(builder.appComponent);

    this.getGooglePlacesApiProvider = new DriveCreateRepositoryProvider(builder.appComponent);

    this.getBaseUrlProvider = new StringProvider(builder.appComponent);

    this.getReferralManagerProvider = new ReferralProvider(builder.appComponent);

    this.logoutManagerProvider =
        AccountDataFactory.create(
            getNetworkClientProvider,
            getUserSessionProvider,
            getNotificationServiceProvider,
            getCarRepositoryProvider,
            getHistoryRepositoryProvider,
            getFeedRepositoryProvider,
            getWalletRepositoryProvider,
            getPlacesStoreProvider,
            getLayerAuthManagerProvider,
            getReferralManagerProvider);

    // Needs logoutManagerProvider, so it must stay below the AccountDataFactory call.
    // getStateRelayProvider, the StateRelay binding, is also handed to RepositoryFactory and
    // to the messaging-service injector.
    this.appMembersInjector =
        App_MembersInjector.create(
            getStateRelayProvider,
            getLifecycleObserverProvider,
            logoutManagerProvider,
            getJobCreatorProvider);

    // Must precede OnboardingServiceFactory, which reads errorMapperProvider.
    this.errorMapperProvider = RepositoryFactory.create(getStateRelayProvider);

    // Depends on the line above. Swapping the two statements would pass a null
    // errorMapperProvider.
    this.onboardingServiceProvider =
        OnboardingServiceFactory.create(getApolloClientProvider, errorMapperProvider);

    // The noOp members injector means the presenter gets nothing by field or method injection
    // after construction. All six of its inputs come through the listed providers. The onboarding
    // and presenter bindings must both be assigned before the activity injector below reads
    // welcomeScreenPresenterProvider.
    this.welcomeScreenPresenterProvider =
        WelcomeScreenPresenterFactory.create(
            dagger.internal.MembersInjectors.<WelcomeScreenPresenter>noOp(),
            onboardingServiceProvider,
            getUserSessionProvider,
            getAnalyticsTrackerProvider,
            getNetworkClientProvider,
            getReferralManagerProvider,
            mainSchedulerProvider);

    // ReferralMessageBuilderFactory gets the referral and app-context providers. The result is
    // held in referralWelcomeRendererProvider and fed into WelcomeInteractorFactory on the next
    // statement, so this line must come first.
    this.referralWelcomeRendererProvider =
        ReferralMessageBuilderFactory.create(getReferralManagerProvider, getAppContextProvider);

    // Also a no-op members injector, so the pager adapter is only constructor-injected.
    // referralWelcomeRendererProvider must already be assigned.
    this.welcomePagerAdapterProvider =
        WelcomeInteractorFactory.create(
            dagger.internal.MembersInjectors.<WelcomePagerAdapter>noOp(),
            referralWelcomeRendererProvider);

    // Must follow both the presenter and pager-adapter assignments, since it is handed those two
    // fields as they stand when this line runs.
    this.welcomeScreenActivityMembersInjector =
        WelcomeScreenActivityMembersInjector.create(
            welcomeScreenPresenterProvider, welcomePagerAdapterProvider);

    // All three inputs are forwarding providers, so no composite binding has to come before this
    // injector.
    this.wunderFirebaseMessagingServiceMembersInjector =
        WunderFirebaseMessagingServiceInjector.create(
            getNotificationServiceProvider, getStateRelayProvider, getChatServiceProvider);

    // Only the RemoteConfigManager provider is needed, so the activity behind
    // inject(UnsupportedVersionActivity) does not depend on any welcome-screen binding.
    this.unsupportedVersionActivityMembersInjector =
        UnsupportedVersionMembersInjector.create(getAppConfigProvider);

    // Shares getNotificationServiceProvider with AccountDataFactory and the messaging-service
    // injector, so all three reach the same AppComponent getter.
    this.notificationDismissedReceiverMembersInjector =
        NotificationDismissedReceiver_MembersInjector.create(getNotificationServiceProvider);
  }

  /**
   * Each call goes through IoSchedulerProvider to appComponent.getBackgroundScheduler() again; a
   * null from there becomes a NullPointerException here.
   */
  @Override
  public io.reactivex.Scheduler getBackgroundScheduler() {
    return ioSchedulerProvider.get();
  }

  /**
   * Returns the same kind of scheduler the presenter was wired with, because both read
   * mainSchedulerProvider.
   */
  @Override
  public io.reactivex.Scheduler getUiScheduler() {
    return mainSchedulerProvider.get();
  }

  /**
   * Served by MainSchedulerProvider, which calls appComponent.getApptimizeSetup().
   */
  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    return completableProvider.get();
  }

  @Override
  public AnalyticsTracker getAnalyticsTracker() {
    return getAnalyticsTrackerProvider.get();
  }

  /**
   * Forwards through RxLocationProvider on every call; this class keeps no RxLocation instance of
   * its own.
   */
  @Override
  public com.patloew.rxlocation.RxLocation getRxLocation() {
    return getRxLocationProvider.get();
  }

  /**
   * Whatever Pattern the AppComponent returns is passed on unchanged; this class does no matching
   * or compiling.
   */
  @Override
  public Pattern getEmailPattern() {
    return getEmailPatternProvider.get();
  }

  /**
   * Returns a LayerAuthManager, obtained through ConnectivityHelperProvider from
   * appComponent.getLayerAuthManager().
   */
  @Override
  public LayerAuthManager getLayerAuthManager() {
    return getLayerAuthManagerProvider.get();
  }

  /**
   * The Observable is passed on as returned; this class neither subscribes to it nor adds
   * operators.
   */
  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return getLocationUpdatesProvider.get();
  }

  @Override
  public RemoteConfigManager getAppConfig() {
    return getAppConfigProvider.get();
  }

  /**
   * Same pass-through as getLocationUpdates, but for the single last-known location exposed as a
   * Maybe.
   */
  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return getLastKnownLocationProvider.get();
  }

  /**
   * Returns the StateRelay binding from appComponent.getStateRelay(). The same provider also
   * feeds App injection, the ErrorMapper, and the messaging service.
   */
  @Override
  public StateRelay getStateRelay() {
    return getStateRelayProvider.get();
  }

  /**
   * Uses the same provider that AccountDataFactory received, so logout and callers of this getter
   * both read appComponent.getWalletRepository().
   */
  @Override
  public WalletRepository getWalletRepository() {
    return getWalletRepositoryProvider.get();
  }

  @Override
  public TransactionGroupsRepository getTransactionGroupsRepository() {
    return getTransactionGroupsRepositoryProvider.get();
  }

  @Override
  public CarRepository getCarRepository() {
    // Backed by CarSettingsProvider, which also feeds AccountDataFactory.
    return getCarRepositoryProvider.get();
  }

  @Override
  public SettingsRepository getSettingsRepository() {
    return getSettingsRepositoryProvider.get();
  }

  /**
   * Returns a TripRepository. TripRepositoryProvider obtains it from
   * appComponent.getTripRepository().
   */
  @Override
  public TripRepository getTripRepository() {
    return getTripRepositoryProvider.get();
  }

  /**
   * Returns a HistoryRepository. PlaceRepositoryProvider obtains it from
   * appComponent.getHistoryRepository().
   */
  @Override
  public HistoryRepository getHistoryRepository() {
    return getHistoryRepositoryProvider.get();
  }

  @Override
  public TripFeedRepository getFeedRepository() {
    return getFeedRepositoryProvider.get();
  }

  @Override
  public UnreadCountRepository getChatService() {
    return getChatServiceProvider.get();
  }

  @Override
  public FavoritePlaceRepository getPlacesStore() {
    return getPlacesStoreProvider.get();
  }

  @Override
  public DriveService getDriveService() {
    return getDriveServiceProvider.get();
  }

  /**
   * Shares its provider with the LogoutManager and presenter bindings.
   */
  @Override
  public UserSessionManager getUserSession() {
    return getUserSessionProvider.get();
  }

  @Override
  public PushNotificationStore getNotificationService() {
    return getNotificationServiceProvider.get();
  }

  @Override
  public Context getAppContext() {
    return getAppContextProvider.get();
  }

  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return getApolloClientProvider.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return getSharedPreferencesProvider.get();
  }

  @Override
  public AuthenticationManager getNetworkClient() {
    return getNetworkClientProvider.get();
  }

  @Override
  public PlacesService getPlacesService() {
    return getPlacesServiceProvider.get();
  }

  @Override
  public CommonDataSource getRoutesDataSource() {
    return getRoutesDataSourceProvider.get();
  }

  /**
   * Returns the AppComponent's subject as is; this component sets no initial value and emits
   * nothing into it.
   */
  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    return getTokenSubjectProvider.get();
  }

  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    return getLifecycleObserverProvider.get();
  }

  @Override
  public NotificationJobCreator getJobCreator() {
    return getJobCreatorProvider.get();
  }

  @Override
  public GooglePlacesApi getGooglePlacesApi() {
    return getGooglePlacesApiProvider.get();
  }

  @Override
  public String getBaseUrl() {
    // Null from the AppComponent fails here with NullPointerException; any non-null string, empty
    // included, is returned unchanged.
    return getBaseUrlProvider.get();
  }

  @Override
  public ReferralRepository getReferralManager() {
    return getReferralManagerProvider.get();
  }

  /**
   * Fills the App from the StateRelay, lifecycle observer, LogoutManager and job creator
   * providers; the injector already exists because the constructor ran initialize.
   */
  @Override
  public void inject(App app) {
    appMembersInjector.injectMembers(app);
  }

  /**
   * Supplies the messaging service from the notification store, StateRelay and chat providers.
   */
  @Override
  public void inject(WunderFirebaseMessagingService firebaseMessagingService) {
    wunderFirebaseMessagingServiceMembersInjector.injectMembers(firebaseMessagingService);
  }

  /**
   * The activity receives only the RemoteConfigManager binding.
   */
  @Override
  public void inject(UnsupportedVersionActivity activity) {
    unsupportedVersionActivityMembersInjector.injectMembers(activity);
  }

  /**
   * The receiver receives only the PushNotificationStore binding.
   */
  @Override
  public void inject(NotificationDismissedReceiver recevier) {
    notificationDismissedReceiverMembersInjector.injectMembers(recevier);
  }

  @Override
  public void inject(WelcomeScreenActivity welcomeScreenActivity) {
    // The only path by which the presenter and pager adapter bindings reach a caller.
    welcomeScreenActivityMembersInjector.injectMembers(welcomeScreenActivity);
  }

  /**
   * Collects the single AppComponent dependency. setAppComponent may be called more than once, and
   * the last non-null value wins.
   */
  public static final class Builder {
    /**
     * Stays null until setAppComponent succeeds; build() checks exactly this field.
     */
    private AppComponent appComponent;

    /**
     * Private, so builders come only from DaggerWelcomeComponent.builder().
     */
    private Builder() {}

    /**
     * Every call creates a new component with its own provider and injector objects, though they
     * all forward to the same AppComponent.
     */
    public WelcomeScreenComponent build() {
      // Covers the case where setAppComponent was never called; a null argument never gets this
      // far because setAppComponent rejects it.
      if (appComponent == null) {
        // The message names AppComponent by its canonical class name, so the failure points at the
        // missing dependency.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerWelcomeComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException at once, leaving any earlier value in place.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      // Returns this so the setter can be chained into build().
      return this;
    }
  }

  /**
   * Backs getAnalyticsTracker and is also passed to the presenter factory.
   */
  private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AnalyticsTracker get() {
      // Failure mode shared by all forwarding providers here: a null from the AppComponent getter
      // becomes a NullPointerException with this message when get() runs, not when the component
      // is built.
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Its client is the Apollo input to OnboardingServiceFactory.
   */
  private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
    private final AppComponent appComponent;

    ApolloClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.apollographql.apollo.ApolloClient get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * One of the four providers handed to the App members injector.
   */
  private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
    private final AppComponent appComponent;

    AppLifecycleObserverProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppLifecycleObserver get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getLifecycleObserver(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getSettingsRepository(); only getSettingsRepository reads it.
   */
  private static class CarDataProvider implements Provider<SettingsRepository> {
    private final AppComponent appComponent;

    CarDataProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SettingsRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSettingsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getTransactionGroupsRepository(); only getTransactionGroupsRepository
   * reads it.
   */
  private static class CarRepositoryProvider implements Provider<TransactionGroupsRepository> {
    private final AppComponent appComponent;

    CarRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TransactionGroupsRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getTransactionGroupsRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getCarRepository(); besides its getter it feeds AccountDataFactory.
   */
  private static class CarSettingsProvider implements Provider<CarRepository> {
    private final AppComponent appComponent;

    CarSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CarRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getCarRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getChatService(); also passed to the messaging-service injector.
   */
  private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
    private final AppComponent appComponent;

    ChatServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UnreadCountRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getChatService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getAppConfig(); it is the sole input of the
   * UnsupportedVersionActivity injector.
   */
  private static class CommonConfigProvider implements Provider<RemoteConfigManager> {
    private final AppComponent appComponent;

    CommonConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RemoteConfigManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getRoutesDataSource(); only getRoutesDataSource reads it.
   */
  private static class CommonDataSourceProvider implements Provider<CommonDataSource> {
    private final AppComponent appComponent;

    CommonDataSourceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonDataSource get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getRoutesDataSource(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getUiScheduler(). It is assigned to mainSchedulerProvider and
   * also backs getUiScheduler on this component.
   */
  private static class ComputationSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    ComputationSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getLayerAuthManager(), and its value type is LayerAuthManager.
   */
  private static class ConnectivityHelperProvider implements Provider<LayerAuthManager> {
    private final AppComponent appComponent;

    ConnectivityHelperProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public LayerAuthManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getLayerAuthManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getAppContext(); the referral renderer factory is its one consumer
   * besides getAppContext.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getGooglePlacesApi(); only getGooglePlacesApi reads it.
   */
  private static class DriveCreateRepositoryProvider implements Provider<GooglePlacesApi> {
    private final AppComponent appComponent;

    DriveCreateRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public GooglePlacesApi get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getGooglePlacesApi(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getPlacesService(); only getPlacesService reads it.
   */
  private static class DriveCreateServiceProvider implements Provider<PlacesService> {
    private final AppComponent appComponent;

    DriveCreateServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PlacesService get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getPlacesService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getDriveService(); only getDriveService reads it.
   */
  private static class DriveServiceProvider implements Provider<DriveService> {
    private final AppComponent appComponent;

    DriveServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public DriveService get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getDriveService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getJobCreator(), which yields a NotificationJobCreator. It is one
   * of the four providers used for App injection.
   */
  private static class FeaturesProvider implements Provider<NotificationJobCreator> {
    private final AppComponent appComponent;

    FeaturesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NotificationJobCreator get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getJobCreator(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getFeedRepository(); also an input of AccountDataFactory.
   */
  private static class FeedServiceProvider implements Provider<TripFeedRepository> {
    private final AppComponent appComponent;

    FeedServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripFeedRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getFeedRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getBackgroundScheduler(); assigned to ioSchedulerProvider and read
   * only by getBackgroundScheduler.
   */
  private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
    private final AppComponent appComponent;

    IoSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Scheduler get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getBackgroundScheduler(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getStateRelay(), which yields a StateRelay. Three consumers in
   * initialize share this one provider instance.
   */
  private static class LocalRepositoryProvider implements Provider<StateRelay> {
    private final AppComponent appComponent;

    LocalRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public StateRelay get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getStateRelay(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getLocationUpdates(); only getLocationUpdates reads it.
   */
  private static class LocationObservableProvider implements Provider<io.reactivex.Observable<Location>> {
    private final AppComponent appComponent;

    LocationObservableProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Observable<Location> get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getLocationUpdates(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getLastKnownLocation(); only getLastKnownLocation reads it.
   */
  private static class LocationSingleProvider implements Provider<io.reactivex.Maybe<Location>> {
    private final AppComponent appComponent;

    LocationSingleProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Maybe<Location> get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getLastKnownLocation(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getApptimizeSetup(). Its value type is io.reactivex.Completable.
   */
  private static class MainSchedulerProvider implements Provider<io.reactivex.Completable> {
    private final AppComponent appComponent;

    MainSchedulerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.Completable get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getNetworkClient(); consumed by AccountDataFactory and the presenter
   * factory.
   */
  private static class NetworkClientProvider implements Provider<AuthenticationManager> {
    private final AppComponent appComponent;

    NetworkClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthenticationManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getNetworkClient(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getNotificationService(); three bindings in initialize share this one
   * instance.
   */
  private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
    private final AppComponent appComponent;

    NotificationServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PushNotificationStore get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getNotificationService(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getEmailPattern(); only getEmailPattern reads it.
   */
  private static class PatternProvider implements Provider<Pattern> {
    private final AppComponent appComponent;

    PatternProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Pattern get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getHistoryRepository(), which yields a HistoryRepository. It is one of
   * the arguments to AccountDataFactory.
   */
  private static class PlaceRepositoryProvider implements Provider<HistoryRepository> {
    private final AppComponent appComponent;

    PlaceRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public HistoryRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getHistoryRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getPlacesStore(); also an input of AccountDataFactory.
   */
  private static class PlacesRepositoryProvider implements Provider<FavoritePlaceRepository> {
    private final AppComponent appComponent;

    PlacesRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FavoritePlaceRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getPlacesStore(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getReferralManager(); read by AccountDataFactory, the presenter
   * factory and ReferralMessageBuilderFactory.
   */
  private static class ReferralProvider implements Provider<ReferralRepository> {
    private final AppComponent appComponent;

    ReferralProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ReferralRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getReferralManager(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getRxLocation(); only getRxLocation reads it.
   */
  private static class RxLocationProvider implements Provider<com.patloew.rxlocation.RxLocation> {
    private final AppComponent appComponent;

    RxLocationProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.patloew.rxlocation.RxLocation get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getRxLocation(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getSharedPreferences(); only getSharedPreferences reads it.
   */
  private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
    private final AppComponent appComponent;

    SharedPreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SharedPreferences get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getSharedPreferences(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getBaseUrl(). The non-null check rejects null but not an empty
   * string.
   */
  private static class StringProvider implements Provider<String> {
    private final AppComponent appComponent;

    StringProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public String get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getTokenSubject(); only getTokenSubject reads it.
   */
  private static class StringSubjectProvider implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
    private final AppComponent appComponent;

    StringSubjectProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getTokenSubject(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getTripRepository(), and the value type is TripRepository. In this
   * class it is only exposed through getTripRepository.
   */
  private static class TripRepositoryProvider implements Provider<TripRepository> {
    private final AppComponent appComponent;

    TripRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TripRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getTripRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getWalletRepository(); also an input of AccountDataFactory.
   */
  private static class UserRepositoryProvider implements Provider<WalletRepository> {
    private final AppComponent appComponent;

    UserRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public WalletRepository get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getWalletRepository(),
          "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Forwards to appComponent.getUserSession(); consumed by AccountDataFactory and the presenter
   * factory as well as getUserSession.
   */
  private static class UserServiceProvider implements Provider<UserSessionManager> {
    private final AppComponent appComponent;

    UserServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserSessionManager get() {
      return dagger.internal.Preconditions.checkNotNull(
          appComponent.getUserSession(),
          "Cannot return null from a non-@Nullable component method");
    }
  }
}
