/*
 * Serves the history feature's dependencies by forwarding to a parent AppComponent.
 * HistoryComponentBuilder takes that component, and build() checks that it was set before running
 * initialize. initialize wraps AppComponent getters in small Provider classes, then composes the
 * logout factory, the member injectors and the history presenter factory from those providers.
 * Each public getter calls get() on one provider, which calls the matching AppComponent method at
 * that moment and turns a null result into a NullPointerException. The class keeps providers, not
 * the values they return, and every provider holds the same AppComponent reference.
 */
package org.lorvalia.android.history.di;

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
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.service.DriveService;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.history.HistoryActivity;
import org.lorvalia.android.history.HistoryActivityMembersInjector;
import org.lorvalia.android.home.HistoryActivityPresenter;
import org.lorvalia.android.home.HistoryActivityPresenterFactory;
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

public final class HistoryComponentImpl implements HistoryView {
    /**
     * Backed by TripCreateServiceProvider, which calls AppComponent.getPlacesService(); only
     * getPlacesService() reads this field.
     */
    private Provider<PlacesService> placesService;

    /**
     * Backed by CacheManagerProvider, which calls getRoutesDataSource(); no factory or injector
     * here takes it.
     */
    private Provider<CommonDataSource> routesDataSource;

    /**
     * Backed by FeatureManagerProvider through getJobCreator(); the App injector and
     * getJobCreator() read it.
     */
    private Provider<NotificationJobCreator> jobCreator;

    /**
     * Backed by ReferralManagerProvider; AccountDataFactory receives it as its last argument.
     */
    private Provider<ReferralRepository> referralManager;

    /**
     * Backed by ChatServiceProvider through getChatService(); apart from the getter, the
     * messaging-service injector is its one consumer.
     */
    private Provider<UnreadCountRepository> chatService;

    private Provider<StateRelay> stateRelay;

    private Provider<WalletRepository> walletRepository;

    /**
     * Read only by getTransactionGroupsRepository(); unlike walletRepository, it is not passed to
     * AccountDataFactory.
     */
    private Provider<TransactionGroupsRepository> transactionGroupsRepository;

    /**
     * Feeds the history presenter factory as well as getAnalyticsTracker().
     */
    private Provider<AnalyticsTracker> analytics;

    /**
     * Backed by SessionManagerProvider, which calls getAppConfig(); the UnsupportedVersionActivity
     * injector uses it.
     */
    private Provider<RemoteConfigManager> appConfig;

    /**
     * Composed by AccountDataFactory from ten other provider fields instead of coming straight
     * from AppComponent; no getter exposes it, and only the App injector receives it.
     */
    private Provider<LogoutManager> logoutManager;

    /**
     * Backed by CarDataStoreProvider through getCarRepository(); it is also an AccountDataFactory
     * argument.
     */
    private Provider<CarRepository> carRepository;

    /**
     * Backed by CreateTripServiceProvider, which calls getGooglePlacesApi().
     */
    private Provider<GooglePlacesApi> googlePlacesApi;

    /**
     * Backed by NetworkClientProvider through getNetworkClient(); AccountDataFactory takes it as
     * its first argument.
     */
    private Provider<AuthenticationManager> networkClient;

    /**
     * Backed by StringSubjectProvider, which calls getTokenSubject(); that getter is its only
     * reader here.
     */
    private Provider<io.reactivex.subjects.BehaviorSubject<String>> stringSubject;

    private Provider<DriveService> driveService;

    /**
     * Backed by CarDataRepositoryProvider, which calls getSettingsRepository(), not
     * getCarRepository().
     */
    private Provider<SettingsRepository> settingsRepository;

    private Provider<AppLifecycleObserver> appLifecycleObserver;

    private Provider<Context> context;

    /**
     * Built from historyRepository, analytics and mainScheduler; no getter returns it, so
     * HistoryActivity injection is its only use.
     */
    private Provider<HistoryActivityPresenter> historyPresenterProvider;

    private Provider<HistoryRepository> historyRepository;

    /**
     * Filled by AppConfigProvider; besides getLayerAuthManager(), only AccountDataFactory reads
     * it.
     */
    private Provider<LayerAuthManager> layerAuthManager;

    /**
     * Read by AccountDataFactory, by the messaging and dismissed-notification injectors and by
     * getNotificationService(), all through one NotificationServiceProvider.
     */
    private Provider<PushNotificationStore> notificationService;

    /**
     * Built after logoutManager; inject(App) is its only caller.
     */
    private MembersInjector<App> appMembersInjector;

    /**
     * Only getBackgroundScheduler() reads it; no factory or injector here is handed the background
     * scheduler.
     */
    private Provider<io.reactivex.Scheduler> ioScheduler;

    private Provider<Pattern> pattern;

    private Provider<io.reactivex.Maybe<Location>> lastLocation;

    /**
     * Backed by UserServiceProvider, which calls getUserSession(); it is also an
     * AccountDataFactory argument.
     */
    private Provider<UserSessionManager> userService;

    /**
     * Backed by PlacesDataStoreProvider through getPlacesStore(); AccountDataFactory takes it too.
     */
    private Provider<FavoritePlaceRepository> placesStore;

    private Provider<io.reactivex.Observable<Location>> locationObservable;

    /**
     * Only getTripRepository() reads it; no factory or injector here takes it.
     */
    private Provider<TripRepository> tripRepository;

    /**
     * Composed from notificationService, stateRelay and chatService;
     * inject(WunderFirebaseMessagingService) is its only caller.
     */
    private MembersInjector<WunderFirebaseMessagingService> messagingMembersInjector;

    private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

    private Provider<String> baseUrl;

    private Provider<io.reactivex.Completable> completable;

    private Provider<SharedPreferences> sharedPreferences;

    /**
     * Composed from appConfig alone.
     */
    private MembersInjector<UnsupportedVersionActivity> unsupportedVersionMembersInjector;

    /**
     * Composed from notificationService alone.
     */
    private MembersInjector<NotificationDismissedReceiver> dismissedReceiverMembersInjector;

    private Provider<com.patloew.rxlocation.RxLocation> reactiveLocation;

    /**
     * Sets HistoryActivity.presenter from historyPresenterProvider.
     */
    private MembersInjector<HistoryActivity> historyMembersInjector;

    private Provider<io.reactivex.Scheduler> mainScheduler;

    /**
     * Backed by FeedRepositoryProvider through getFeedRepository(); it is also an
     * AccountDataFactory argument.
     */
    private Provider<TripFeedRepository> feedRepository;

    /**
     * Private, so instances come only from HistoryComponentBuilder.build(), which has already
     * rejected a missing AppComponent; the assert below runs only when assertions are enabled.
     */
    private HistoryComponentImpl(HistoryComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call returns a fresh builder with no AppComponent set; the required sequence is
     * builder(), then component(...), then build().
     */
    public static HistoryComponentBuilder builder() {
        return new HistoryComponentBuilder();
    }

    /**
     * The AppComponent-backed providers are assigned first. The factory and injector calls from
     * logoutManager onward read the field values at call time, so moving one of them above a field
     * it uses would hand it null. Creating these providers does not call the AppComponent yet. A
     * null binding surfaces on the first get(), not here.
     */
    private void initialize(HistoryComponentBuilder builder) {
        // ioScheduler and mainScheduler share the type io.reactivex.Scheduler, so the compiler cannot
        // catch a swap. mainScheduler is the one the history presenter receives.
        this.ioScheduler = new IoSchedulerProvider(builder.component);
        this.mainScheduler = new MainSchedulerProvider(builder.component);
        this.completable = new CompletableProvider(builder.component);
        this.analytics = new AnalyticsProvider(builder.component);
        this.reactiveLocation = new ReactiveLocationProvider(builder.component);
        this.pattern = new PatternProvider(builder.component);
        // AppConfigProvider calls getLayerAuthManager(), not getAppConfig(); the appConfig field
        // is filled below by SessionManagerProvider.
        this.layerAuthManager = new AppConfigProvider(builder.component);
        this.locationObservable = new LocationObservableProvider(builder.component);
        this.appConfig = new SessionManagerProvider(builder.component);
        this.lastLocation = new LastLocationProvider(builder.component);
        this.stateRelay = new LocalRepositoryProvider(builder.component);
        this.walletRepository = new RemoteRepositoryProvider(builder.component);
        this.transactionGroupsRepository = new CacheRepositoryProvider(builder.component);
        // CarDataStoreProvider calls getCarRepository(), and CarDataRepositoryProvider on the next
        // line calls getSettingsRepository().
        this.carRepository = new CarDataStoreProvider(builder.component);
        this.settingsRepository = new CarDataRepositoryProvider(builder.component);
        this.tripRepository = new PlacesRepositoryProvider(builder.component);
        this.historyRepository = new UserRepositoryProvider(builder.component);
        this.feedRepository = new FeedRepositoryProvider(builder.component);
        this.chatService = new ChatServiceProvider(builder.component);
        // PlacesDataStoreProvider calls getPlacesStore() and returns a FavoritePlaceRepository.
        this.placesStore = new PlacesDataStoreProvider(builder.component);
        this.driveService = new DriveServiceProvider(builder.component);
        this.userService = new UserServiceProvider(builder.component);
        this.notificationService = new NotificationServiceProvider(builder.component);
        this.context = new ContextProvider(builder.component);
        this.apolloClient = new ApolloClientProvider(builder.component);
        this.sharedPreferences = new SharedPreferencesProvider(builder.component);
        this.networkClient = new NetworkClientProvider(builder.component);
        // TripCreateServiceProvider calls getPlacesService(), while CreateTripServiceProvider
        // below calls getGooglePlacesApi(); the two names map to different types, so check which
        // one a field needs before swapping them.
        this.placesService = new TripCreateServiceProvider(builder.component);
        // CacheManagerProvider calls getRoutesDataSource().
        this.routesDataSource = new CacheManagerProvider(builder.component);
        // StringSubjectProvider calls getTokenSubject(); its BehaviorSubject<String> type keeps it
        // apart from baseUrl's Provider<String>.
        this.stringSubject = new StringSubjectProvider(builder.component);
        this.appLifecycleObserver = new AppLifecycleObserverProvider(builder.component);
        // FeatureManagerProvider calls getJobCreator() and yields a NotificationJobCreator.
        this.jobCreator = new FeatureManagerProvider(builder.component);
        this.googlePlacesApi = new CreateTripServiceProvider(builder.component);
        // This is the only Provider<String> here, and its value comes from
        // AppComponent.getBaseUrl().
        this.baseUrl = new StringProvider(builder.component);
        // The last AppComponent-backed provider, assigned just before AccountDataFactory, which
        // takes it as its final argument.
        this.referralManager = new ReferralManagerProvider(builder.component);
        // Of these ten providers, notificationService and historyRepository also feed other
        // bindings below; the rest reach only this factory and their public getters.
        this.logoutManager = AccountDataFactory.create(networkClient, userService, notificationService, carRepository, historyRepository, feedRepository, walletRepository, placesStore, layerAuthManager, referralManager);
        // Needs logoutManager, which is set only on the line above.
        this.appMembersInjector = App_MembersInjector.create(stateRelay, appLifecycleObserver, logoutManager, jobCreator);
        // chatService reaches no other binding here, while notificationService and stateRelay are
        // shared with other injectors.
        this.messagingMembersInjector = WunderFirebaseMessagingServiceInjector.create(notificationService, stateRelay, chatService);
        // appConfig here is the SessionManagerProvider binding, so the activity gets whatever
        // AppComponent.getAppConfig() returns.
        this.unsupportedVersionMembersInjector = UnsupportedVersionMembersInjector.create(appConfig);
        // The receiver's injector takes only the notification store, the same provider that
        // AccountDataFactory and the messaging injector hold.
        this.dismissedReceiverMembersInjector = NotificationDismissedReceiver_MembersInjector.create(notificationService);
        // MembersInjectors.noOp() injects nothing into the presenter after construction, so it
        // depends only on the three providers passed here. Its scheduler is mainScheduler, the one
        // behind getUiScheduler().
        this.historyPresenterProvider = HistoryActivityPresenterFactory.create(MembersInjectors.noOp(), historyRepository, analytics, mainScheduler);
        // Must follow the presenter provider above. Each inject(HistoryActivity) call then takes a
        // new get() from it.
        this.historyMembersInjector = HistoryActivityMembersInjector.create(historyPresenterProvider);
    }

    @Override
    public io.reactivex.Scheduler getBackgroundScheduler() {
        // Goes through IoSchedulerProvider to AppComponent.getBackgroundScheduler() on each call,
        // and a null from AppComponent becomes a NullPointerException here. The getters below
        // follow the same pattern, each with its own provider.
        return ioScheduler.get();
    }

    @Override
    public io.reactivex.Scheduler getUiScheduler() {
        // Returns a scheduler from the same source the history presenter factory was given,
        // through MainSchedulerProvider and getUiScheduler().
        return mainScheduler.get();
    }

    @Override
    public io.reactivex.Completable getApptimizeSetup() {
        // This class only returns the Completable; it never subscribes to it.
        return completable.get();
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        // Reaches getAnalyticsTracker() through AnalyticsProvider; the presenter factory holds the
        // same provider.
        return analytics.get();
    }

    @Override
    public com.patloew.rxlocation.RxLocation getRxLocation() {
        // Delegates through ReactiveLocationProvider to getRxLocation().
        return reactiveLocation.get();
    }

    @Override
    public Pattern getEmailPattern() {
        // Delegates to AppComponent.getEmailPattern() on each call; nothing here compiles or
        // caches the Pattern.
        return pattern.get();
    }

    /**
     * Returns the LayerAuthManager that AppComponent.getLayerAuthManager() yields.
     */
    @Override
    public LayerAuthManager getLayerAuthManager() {
        return layerAuthManager.get();
    }

    @Override
    public io.reactivex.Observable<Location> getLocationUpdates() {
        // Returns the Observable without subscribing, so this class requests no location updates
        // itself.
        return locationObservable.get();
    }

    @Override
    public RemoteConfigManager getAppConfig() {
        // Reaches getAppConfig() through SessionManagerProvider, the binding the
        // UnsupportedVersionActivity injector also holds.
        return appConfig.get();
    }

    @Override
    public io.reactivex.Maybe<Location> getLastKnownLocation() {
        // Returns the Maybe unsubscribed; whether a location exists is known only once a caller
        // subscribes.
        return lastLocation.get();
    }

    /**
     * Returns the StateRelay from AppComponent.getStateRelay(). The same binding feeds the App
     * and messaging injectors.
     */
    @Override
    public StateRelay getStateRelay() {
        return stateRelay.get();
    }

    /**
     * Returns the WalletRepository from AppComponent.getWalletRepository().
     */
    @Override
    public WalletRepository getWalletRepository() {
        return walletRepository.get();
    }

    /**
     * Returns the TransactionGroupsRepository from AppComponent.getTransactionGroupsRepository().
     */
    @Override
    public TransactionGroupsRepository getTransactionGroupsRepository() {
        return transactionGroupsRepository.get();
    }

    @Override
    public CarRepository getCarRepository() {
        // Goes through CarDataStoreProvider to getCarRepository(); AccountDataFactory holds the
        // same provider.
        return carRepository.get();
    }

    @Override
    public SettingsRepository getSettingsRepository() {
        // Goes through CarDataRepositoryProvider to getSettingsRepository().
        return settingsRepository.get();
    }

    /**
     * Returns the TripRepository from AppComponent.getTripRepository().
     */
    @Override
    public TripRepository getTripRepository() {
        return tripRepository.get();
    }

    /**
     * This is the same HistoryRepository binding the history presenter and the account data
     * factory receive, all from AppComponent.getHistoryRepository().
     */
    @Override
    public HistoryRepository getHistoryRepository() {
        return historyRepository.get();
    }

    @Override
    public TripFeedRepository getFeedRepository() {
        // Goes through FeedRepositoryProvider to getFeedRepository(); AccountDataFactory holds the
        // same provider.
        return feedRepository.get();
    }

    @Override
    public UnreadCountRepository getChatService() {
        // Goes through ChatServiceProvider to getChatService(); the messaging injector reads the
        // same provider.
        return chatService.get();
    }

    @Override
    public FavoritePlaceRepository getPlacesStore() {
        // Goes through PlacesDataStoreProvider to getPlacesStore().
        return placesStore.get();
    }

    @Override
    public DriveService getDriveService() {
        // driveService feeds no factory or injector here, so this getter is its only reader.
        return driveService.get();
    }

    @Override
    public UserSessionManager getUserSession() {
        // The field is userService, backed by UserServiceProvider and getUserSession().
        return userService.get();
    }

    @Override
    public PushNotificationStore getNotificationService() {
        // The store returned here comes from the same provider that the messaging and
        // dismissed-receiver injectors use.
        return notificationService.get();
    }

    @Override
    public Context getAppContext() {
        // Goes through ContextProvider to getAppContext(); no binding here takes the Context.
        return context.get();
    }

    @Override
    public com.apollographql.apollo.ApolloClient getApolloClient() {
        // Goes through ApolloClientProvider; no binding here takes the client.
        return apolloClient.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        // Goes through SharedPreferencesProvider; no binding here takes the preferences.
        return sharedPreferences.get();
    }

    @Override
    public AuthenticationManager getNetworkClient() {
        // Returns the AuthenticationManager from getNetworkClient(), which is also
        // AccountDataFactory's first argument.
        return networkClient.get();
    }

    @Override
    public PlacesService getPlacesService() {
        // Goes through TripCreateServiceProvider to getPlacesService().
        return placesService.get();
    }

    @Override
    public CommonDataSource getRoutesDataSource() {
        // Goes through CacheManagerProvider to getRoutesDataSource().
        return routesDataSource.get();
    }

    @Override
    public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
        // Goes through StringSubjectProvider to getTokenSubject(); whether callers share one
        // subject depends on what that method returns each time.
        return stringSubject.get();
    }

    @Override
    public AppLifecycleObserver getLifecycleObserver() {
        // The same provider also feeds the App injector.
        return appLifecycleObserver.get();
    }

    @Override
    public NotificationJobCreator getJobCreator() {
        // Goes through FeatureManagerProvider to getJobCreator(); the App injector holds the same
        // provider.
        return jobCreator.get();
    }

    @Override
    public GooglePlacesApi getGooglePlacesApi() {
        // Goes through CreateTripServiceProvider to getGooglePlacesApi().
        return googlePlacesApi.get();
    }

    @Override
    public String getBaseUrl() {
        return baseUrl.get();
    }

    @Override
    public ReferralRepository getReferralManager() {
        // Goes through ReferralManagerProvider; AccountDataFactory holds the same provider.
        return referralManager.get();
    }

    /**
     * Fills App from stateRelay, appLifecycleObserver, logoutManager and jobCreator.
     */
    @Override
    public void inject(App app) {
        appMembersInjector.injectMembers(app);
    }

    @Override
    public void inject(WunderFirebaseMessagingService service) {
        // Fills the service from notificationService, stateRelay and chatService.
        messagingMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(UnsupportedVersionActivity activity) {
        // Fills the activity from appConfig, which is getAppConfig() reached through
        // SessionManagerProvider.
        unsupportedVersionMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(NotificationDismissedReceiver receiver) {
        // Fills the receiver from notificationService.
        dismissedReceiverMembersInjector.injectMembers(receiver);
    }

    @Override
    public void inject(HistoryActivity activity) {
        // HistoryActivityMembersInjector throws a NullPointerException for a null activity;
        // otherwise it sets activity.presenter to the presenter factory's next get() result.
        historyMembersInjector.injectMembers(activity);
    }

    private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
        /**
         * Set from builder.component, which build() has already checked, so it is never null when
         * initialize creates this object; every nested provider class holds its component the same
         * way.
         */
        private final AppComponent component;

        ApolloClientProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public com.apollographql.apollo.ApolloClient get() {
            return provideApolloClient();
        }

        public com.apollographql.apollo.ApolloClient provideApolloClient() {
            // Preconditions.checkNotNull throws a NullPointerException carrying this message if
            // getApolloClient() returns null, so a missing binding fails on the first get()
            // instead of passing a null on. Each provider class below uses the same check.
            return Preconditions.checkNotNull(component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getNotificationService() on each get(); one instance of this class serves
     * AccountDataFactory, two injectors and the public getter.
     */
    private static class NotificationServiceProvider implements Provider<PushNotificationStore> {
        private final AppComponent component;

        NotificationServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PushNotificationStore get() {
            return provideNotificationService();
        }

        public PushNotificationStore provideNotificationService() {
            return Preconditions.checkNotNull(component.getNotificationService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getGooglePlacesApi(), not getPlacesService(); the latter belongs to
     * TripCreateServiceProvider.
     */
    private static class CreateTripServiceProvider implements Provider<GooglePlacesApi> {
        private final AppComponent component;

        CreateTripServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public GooglePlacesApi get() {
            return provideCreateTripService();
        }

        public GooglePlacesApi provideCreateTripService() {
            return Preconditions.checkNotNull(component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getDriveService() on each get().
     */
    private static class DriveServiceProvider implements Provider<DriveService> {
        private final AppComponent component;

        DriveServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public DriveService get() {
            return provideDriveService();
        }

        public DriveService provideDriveService() {
            return Preconditions.checkNotNull(component.getDriveService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getSharedPreferences() on each get(); a null is rejected, not passed on.
     */
    private static class SharedPreferencesProvider implements Provider<SharedPreferences> {
        private final AppComponent component;

        SharedPreferencesProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public SharedPreferences get() {
            return provideSharedPreferences();
        }

        public SharedPreferences provideSharedPreferences() {
            return Preconditions.checkNotNull(component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getJobCreator() and yields a NotificationJobCreator.
     */
    private static class FeatureManagerProvider implements Provider<NotificationJobCreator> {
        private final AppComponent component;

        FeatureManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public NotificationJobCreator get() {
            return provideFeatureManager();
        }

        public NotificationJobCreator provideFeatureManager() {
            return Preconditions.checkNotNull(component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getAppContext() on each get().
     */
    private static class ContextProvider implements Provider<Context> {
        private final AppComponent component;

        ContextProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Context get() {
            return provideContext();
        }

        public Context provideContext() {
            return Preconditions.checkNotNull(component.getAppContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getNetworkClient() and yields the AuthenticationManager.
     */
    private static class NetworkClientProvider implements Provider<AuthenticationManager> {
        private final AppComponent component;

        NetworkClientProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AuthenticationManager get() {
            return provideNetworkClient();
        }

        public AuthenticationManager provideNetworkClient() {
            return Preconditions.checkNotNull(component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getTransactionGroupsRepository(), which returns the TransactionGroupsRepository.
     */
    private static class CacheRepositoryProvider implements Provider<TransactionGroupsRepository> {
        private final AppComponent component;

        CacheRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public TransactionGroupsRepository get() {
            return provideCacheRepository();
        }

        public TransactionGroupsRepository provideCacheRepository() {
            return Preconditions.checkNotNull(component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getHistoryRepository(), which returns the HistoryRepository.
     */
    private static class UserRepositoryProvider implements Provider<HistoryRepository> {
        private final AppComponent component;

        UserRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public HistoryRepository get() {
            return provideUserRepository();
        }

        public HistoryRepository provideUserRepository() {
            return Preconditions.checkNotNull(component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getPlacesStore() and yields a FavoritePlaceRepository.
     */
    private static class PlacesDataStoreProvider implements Provider<FavoritePlaceRepository> {
        private final AppComponent component;

        PlacesDataStoreProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public FavoritePlaceRepository get() {
            return providePlacesDataStore();
        }

        public FavoritePlaceRepository providePlacesDataStore() {
            return Preconditions.checkNotNull(component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getTripRepository(), which returns the TripRepository.
     */
    private static class PlacesRepositoryProvider implements Provider<TripRepository> {
        private final AppComponent component;

        PlacesRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public TripRepository get() {
            return providePlacesRepository();
        }

        public TripRepository providePlacesRepository() {
            return Preconditions.checkNotNull(component.getTripRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getRxLocation() on each get().
     */
    private static class ReactiveLocationProvider implements Provider<com.patloew.rxlocation.RxLocation> {
        private final AppComponent component;

        ReactiveLocationProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public com.patloew.rxlocation.RxLocation get() {
            return provideReactiveLocation();
        }

        public com.patloew.rxlocation.RxLocation provideReactiveLocation() {
            return Preconditions.checkNotNull(component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getTokenSubject(); the BehaviorSubject is returned as is and never subscribed to here.
     */
    private static class StringSubjectProvider implements Provider<io.reactivex.subjects.BehaviorSubject<String>> {
        private final AppComponent component;

        StringSubjectProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.subjects.BehaviorSubject<String> get() {
            return provideStringSubject();
        }

        public io.reactivex.subjects.BehaviorSubject<String> provideStringSubject() {
            return Preconditions.checkNotNull(component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getLastKnownLocation(); the Maybe is returned unsubscribed.
     */
    private static class LastLocationProvider implements Provider<io.reactivex.Maybe<Location>> {
        private final AppComponent component;

        LastLocationProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.Maybe<Location> get() {
            return provideLastLocation();
        }

        public io.reactivex.Maybe<Location> provideLastLocation() {
            return Preconditions.checkNotNull(component.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Both scheduler providers return io.reactivex.Scheduler. This one calls getBackgroundScheduler().
     */
    private static class IoSchedulerProvider implements Provider<io.reactivex.Scheduler> {
        private final AppComponent component;

        IoSchedulerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.Scheduler get() {
            return provideIoScheduler();
        }

        public io.reactivex.Scheduler provideIoScheduler() {
            return Preconditions.checkNotNull(component.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getChatService() and yields an UnreadCountRepository.
     */
    private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
        private final AppComponent component;

        ChatServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public UnreadCountRepository get() {
            return provideChatService();
        }

        public UnreadCountRepository provideChatService() {
            return Preconditions.checkNotNull(component.getChatService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getEmailPattern() on each get().
     */
    private static class PatternProvider implements Provider<Pattern> {
        private final AppComponent component;

        PatternProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Pattern get() {
            return providePattern();
        }

        public Pattern providePattern() {
            return Preconditions.checkNotNull(component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getAnalyticsTracker(); the history presenter factory holds this provider.
     */
    private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
        private final AppComponent component;

        AnalyticsProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AnalyticsTracker get() {
            return provideAnalytics();
        }

        public AnalyticsTracker provideAnalytics() {
            return Preconditions.checkNotNull(component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getFeedRepository() on each get().
     */
    private static class FeedRepositoryProvider implements Provider<TripFeedRepository> {
        private final AppComponent component;

        FeedRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public TripFeedRepository get() {
            return provideFeedRepository();
        }

        public TripFeedRepository provideFeedRepository() {
            return Preconditions.checkNotNull(component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getUiScheduler(); the history presenter factory holds this provider, not
     * IoSchedulerProvider.
     */
    private static class MainSchedulerProvider implements Provider<io.reactivex.Scheduler> {
        private final AppComponent component;

        MainSchedulerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.Scheduler get() {
            return provideMainScheduler();
        }

        public io.reactivex.Scheduler provideMainScheduler() {
            return Preconditions.checkNotNull(component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getLayerAuthManager(), which returns the LayerAuthManager.
     */
    private static class AppConfigProvider implements Provider<LayerAuthManager> {
        private final AppComponent component;

        AppConfigProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public LayerAuthManager get() {
            return provideAppConfig();
        }

        public LayerAuthManager provideAppConfig() {
            return Preconditions.checkNotNull(component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getLifecycleObserver() on each get().
     */
    private static class AppLifecycleObserverProvider implements Provider<AppLifecycleObserver> {
        private final AppComponent component;

        AppLifecycleObserverProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AppLifecycleObserver get() {
            return provideAppLifecycleObserver();
        }

        public AppLifecycleObserver provideAppLifecycleObserver() {
            return Preconditions.checkNotNull(component.getLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Returns AppComponent's Completable without subscribing to it.
     */
    private static class CompletableProvider implements Provider<io.reactivex.Completable> {
        private final AppComponent component;

        CompletableProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.Completable get() {
            return provideCompletable();
        }

        public io.reactivex.Completable provideCompletable() {
            return Preconditions.checkNotNull(component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getAppConfig() and yields a RemoteConfigManager.
     */
    private static class SessionManagerProvider implements Provider<RemoteConfigManager> {
        private final AppComponent component;

        SessionManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public RemoteConfigManager get() {
            return provideSessionManager();
        }

        public RemoteConfigManager provideSessionManager() {
            return Preconditions.checkNotNull(component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getRoutesDataSource() and yields a CommonDataSource.
     */
    private static class CacheManagerProvider implements Provider<CommonDataSource> {
        private final AppComponent component;

        CacheManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public CommonDataSource get() {
            return provideCacheManager();
        }

        public CommonDataSource provideCacheManager() {
            return Preconditions.checkNotNull(component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Provides the base URL string from getBaseUrl(). The class name reflects only the type.
     */
    private static class StringProvider implements Provider<String> {
        private final AppComponent component;

        StringProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public String get() {
            return provideString();
        }

        public String provideString() {
            return Preconditions.checkNotNull(component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getReferralManager() on each get().
     */
    private static class ReferralManagerProvider implements Provider<ReferralRepository> {
        private final AppComponent component;

        ReferralManagerProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ReferralRepository get() {
            return provideReferralManager();
        }

        public ReferralRepository provideReferralManager() {
            return Preconditions.checkNotNull(component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getUserSession() and yields a UserSessionManager.
     */
    private static class UserServiceProvider implements Provider<UserSessionManager> {
        private final AppComponent component;

        UserServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public UserSessionManager get() {
            return provideUserService();
        }

        public UserSessionManager provideUserService() {
            return Preconditions.checkNotNull(component.getUserSession(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getLocationUpdates(); the Observable is returned unsubscribed.
     */
    private static class LocationObservableProvider implements Provider<io.reactivex.Observable<Location>> {
        private final AppComponent component;

        LocationObservableProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public io.reactivex.Observable<Location> get() {
            return provideLocationObservable();
        }

        public io.reactivex.Observable<Location> provideLocationObservable() {
            return Preconditions.checkNotNull(component.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getPlacesService(), not getGooglePlacesApi(); the latter belongs to
     * CreateTripServiceProvider.
     */
    private static class TripCreateServiceProvider implements Provider<PlacesService> {
        private final AppComponent component;

        TripCreateServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PlacesService get() {
            return provideTripCreateService();
        }

        public PlacesService provideTripCreateService() {
            return Preconditions.checkNotNull(component.getPlacesService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getStateRelay(), which returns the StateRelay.
     */
    private static class LocalRepositoryProvider implements Provider<StateRelay> {
        private final AppComponent component;

        LocalRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public StateRelay get() {
            return provideLocalRepository();
        }

        public StateRelay provideLocalRepository() {
            return Preconditions.checkNotNull(component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Backed by getWalletRepository(), which returns the WalletRepository.
     */
    private static class RemoteRepositoryProvider implements Provider<WalletRepository> {
        private final AppComponent component;

        RemoteRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public WalletRepository get() {
            return provideRemoteRepository();
        }

        public WalletRepository provideRemoteRepository() {
            return Preconditions.checkNotNull(component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getCarRepository() on each get().
     */
    private static class CarDataStoreProvider implements Provider<CarRepository> {
        private final AppComponent component;

        CarDataStoreProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public CarRepository get() {
            return provideCarDataStore();
        }

        public CarRepository provideCarDataStore() {
            return Preconditions.checkNotNull(component.getCarRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Calls getSettingsRepository() and yields a SettingsRepository, unlike CarDataStoreProvider,
     * which calls getCarRepository().
     */
    private static class CarDataRepositoryProvider implements Provider<SettingsRepository> {
        private final AppComponent component;

        CarDataRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public SettingsRepository get() {
            return provideCarDataRepository();
        }

        public SettingsRepository provideCarDataRepository() {
            return Preconditions.checkNotNull(component.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * build() does not clear the stored AppComponent, so calling it again makes another
     * HistoryComponentImpl over the same component.
     */
    public static final class HistoryComponentBuilder {
        /**
         * Null until component() runs; build() checks it.
         */
        private AppComponent component;

        private HistoryComponentBuilder() {
        }

        /**
         * Fails fast when component() was never called, with a message such as
         * "org.lorvalia.android.di.AppComponent must be set".
         */
        public HistoryView build() {
            if (component == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            // Passes the builder itself. initialize copies builder.component into each provider,
            // so a later component() call on this builder does not affect instances already built.
            return new HistoryComponentImpl(this);
        }

        public HistoryComponentBuilder component(AppComponent component) {
            // checkNotNull throws a NullPointerException at once on null, so build()'s
            // IllegalStateException covers only the never-set case; a second call replaces the
            // stored component.
            this.component = Preconditions.checkNotNull(component);
            return this;
        }
    }
}
