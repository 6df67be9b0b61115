/*
 * Builds the application's object graph behind the AppComponent interface. Builder collects the
 * modules, build fills in defaults and calls the private constructor, and initialize wires every
 * Provider field in dependency order. Each factory's create call captures the providers it is
 * given at that moment, so a field must be assigned before any later create call receives it; a
 * field not yet assigned would be passed as null. Providers wrapped in DoubleCheck.provider
 * compute their value on the first get and return that same instance afterwards, so they act as
 * one instance per component. The getters call get on those providers, and the inject methods
 * apply prepared MembersInjectors to objects the Android framework creates.
 */
package org.lorvalia.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.apptimize.ApptimizeOptions;
import com.google.android.gms.location.LocationRequest;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.lorvalia.android.App;
import org.lorvalia.android.AppLifecycleObserver;
import org.lorvalia.android.AppLifecycleObserver_Factory;
import org.lorvalia.android.App_MembersInjector;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.network.BaseUrlFactory;
import org.lorvalia.android.network.OkHttpClientFactory;
import org.lorvalia.android.network.StringAdapterFactory;
import org.lorvalia.android.notifications.WunderFirebaseMessagingService;
import org.lorvalia.android.notifications.model.NullablePushNotification;
import org.lorvalia.android.notifications.service.NotificationDismissedReceiver;
import org.lorvalia.android.user.model.NullableUser;

/**
 * Every field is assigned once, in initialize, and never reassigned, so the getters always read
 * the providers built during construction.
 */
public final class AppComponentImpl implements AppComponent {
  /**
   * Stored exactly as ApolloClientFactory returns it, without DoubleCheck, so no caching is added
   * at this level; getApolloClient and each GraphQL service factory read through this provider.
   */
  private Provider<com.apollographql.apollo.ApolloClient> apolloClient;

  /**
   * DoubleCheck makes this one StateRelay per component; errorMapper, userSession, driveService,
   * the wallet, trip, history and feed repositories, and the App and messaging-service injectors
   * all receive this same provider.
   */
  private Provider<org.lorvalia.android.common.repository.store.StateRelay> stateRelay;

  private Provider<org.lorvalia.android.network.ErrorMapper> errorMapper;

  private Provider<org.lorvalia.android.chat.service.ChatRepository> chatRepository;

  /**
   * Consumed only by userSession.
   */
  private Provider<com.squareup.moshi.JsonAdapter<NullableUser>> userAdapter;

  private Provider<org.lorvalia.android.onboarding.signup.service.SignUpService> signupService;

  private Provider<org.lorvalia.android.referral.ReferralRepository> referralManager;

  private Provider<org.lorvalia.android.user.di.UserSessionManager> userSession;

  private Provider<org.lorvalia.android.common.auth.LayerAuthManager> layerAuthManager;

  /**
   * Read only by locationUpdates.
   */
  private Provider<LocationRequest> locationRequest;

  private Provider<io.reactivex.Observable<Location>> locationUpdates;

  private Provider<io.reactivex.Maybe<Location>> lastLocation;

  private Provider<org.lorvalia.android.wallet.service.WalletService> walletService;

  private Provider<org.lorvalia.android.common.repository.WalletRepository> walletRepository;

  private Provider<org.lorvalia.android.common.repository.TransactionGroupsRepository> transactionGroupsRepository;

  private Provider<org.lorvalia.android.settings.car.service.CarService> carService;

  private Provider<org.lorvalia.android.settings.car.data.CarRepository> carRepository;

  private Provider<org.lorvalia.android.settings.car.data.SettingsRepository> settingsRepository;

  private Provider<org.lorvalia.android.drive.book.service.TripBookingService> bookService;

  private Provider<org.lorvalia.android.drive.create.service.CreateDriveInteractor> createDriveService;

  private Provider<org.lorvalia.android.drive.book.service.TripService> tripService;

  private Provider<org.lorvalia.android.drive.book.service.DismissReasonsRepository> dismissReasonsRepository;

  private Provider<org.lorvalia.android.notifications.service.NotificationPoster> notificationPoster;

  /**
   * Read only by notificationStore.
   */
  private Provider<com.squareup.moshi.JsonAdapter<List<NullablePushNotification>>> notificationListAdapter;

  private Provider<org.lorvalia.android.notifications.service.PushNotificationStore> notificationStore;

  private Provider<org.lorvalia.android.drive.service.DriveService> driveService;

  private Provider<org.lorvalia.android.common.repository.TripRepository> tripRepository;

  private Provider<org.lorvalia.android.history.service.TripHistoryService> historyService;

  private Provider<org.lorvalia.android.common.repository.HistoryRepository> historyRepository;

  private Provider<org.lorvalia.android.feed.service.TripFeedService> feedService;

  private Provider<org.lorvalia.android.feed.TripFeedRepository> feedRepository;

  private Provider<org.lorvalia.android.chat.service.UnreadCountRepository> unreadCountRepository;

  private Provider<org.lorvalia.android.settings.places.service.FavoritePlaceService> favoritePlaceService;

  private Provider<org.lorvalia.android.settings.places.data.FavoritePlaceRepository> favoritePlaceRepository;

  /**
   * Not cached; placesOkHttpClient is its only consumer.
   */
  private Provider<Cache> cache;

  /**
   * A second OkHttpClient provider with the same type as okHttpClient; keeping them in separate
   * fields keeps googlePlacesApi on this client and apolloClient on the other.
   */
  private Provider<OkHttpClient> placesOkHttpClient;

  private Provider<org.lorvalia.android.drive.create.service.GooglePlacesApi> googlePlacesApi;

  private Provider<org.lorvalia.android.drive.create.service.PlacesService> placesService;

  private Provider<org.lorvalia.android.common.data.source.CommonDataSource> routesDataSource;

  /**
   * Handed only to appMembersInjector; getLifecycleObserver constructs its own instance instead of
   * calling get on this provider.
   */
  private Provider<AppLifecycleObserver> lifecycleObserver;

  private Provider<org.lorvalia.android.job.NotificationJobCreator> jobCreator;

  private Provider<org.lorvalia.android.settings.account.data.LogoutManager> logoutManager;

  /**
   * These four injectors fill fields on objects the Android framework creates, through the
   * matching inject methods; each captures its providers when initialize builds it.
   */
  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService> wunderFirebaseMessagingServiceMembersInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionActivityMembersInjector;

  private MembersInjector<NotificationDismissedReceiver> notificationDismissedReceiverMembersInjector;

  /**
   * Filled from SubscribeSchedulerFactory; read by userSession, notificationStore and
   * getUiScheduler.
   */
  private Provider<Scheduler> uiScheduler;

  /**
   * Filled from ObserveSchedulerFactory; apptimizeSetup, layerAuthManager, notificationStore,
   * unreadCountRepository, placesService and routesDataSource all take it.
   */
  private Provider<Scheduler> backgroundScheduler;

  private Provider<Context> context;

  private Provider<ApptimizeOptions> apptimizeOptions;

  private Provider<org.lorvalia.android.providers.ApptimizeSetup> apptimizeInitializer;

  private Provider<io.reactivex.Completable> apptimizeSetup;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<org.lorvalia.android.analytics.FirebaseTracker> firebaseTracker;

  private Provider<org.lorvalia.android.analytics.LocalyticsTracker> localyticsTracker;

  private Provider<com.patloew.rxlocation.RxLocation> rxLocation;

  private Provider<org.lorvalia.android.analytics.AnalyticsTracker> analyticsTracker;

  /**
   * Not cached; getEmailPattern is its only reader, so each call goes through PatternFactory.
   */
  private Provider<Pattern> pattern;

  private Provider<HttpLoggingInterceptor.Logger> httpLogger;

  private Provider<org.lorvalia.android.network.LoggingInterceptor> loggingInterceptor;

  private Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> firebaseRemoteConfig;

  private Provider<org.lorvalia.android.common.RemoteConfigManager> remoteConfigManager;

  private Provider<org.lorvalia.android.network.AuthenticationManager> authenticationManager;

  private Provider<org.lorvalia.android.network.AuthenticationInterceptor> authenticationInterceptor;

  /**
   * getTokenSubject and headersInterceptor share this DoubleCheck provider, so both reach the same
   * BehaviorSubject for the life of the component.
   */
  private Provider<io.reactivex.subjects.BehaviorSubject<String>> tokenSubject;

  private Provider<org.lorvalia.android.network.HeadersInterceptor> headersInterceptor;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<com.apollographql.apollo.response.CustomTypeAdapter<Date>> dateTimeAdapter;

  private Provider<com.apollographql.apollo.response.CustomTypeAdapter<Date>> dateAdapter;

  /**
   * Not cached, so each getBaseUrl call reaches BaseUrlFactory anew; apolloClient also receives
   * this provider.
   */
  private Provider<String> baseUrl;

  private Provider<com.apollographql.apollo.response.CustomTypeAdapter<String>> stringAdapter;

  /**
   * Private, so only Builder.build can construct the component, after it has checked appModule and
   * defaulted the other modules.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * Callers must pass an AppModule through appModule before build, or build throws
   * IllegalStateException.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The builder is not stored: factories capture its module objects here, so replacing a module on
   * the builder afterwards does not reach this component.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Schedulers and context come first because most later factories take at least one of them.
    this.uiScheduler = dagger.internal.DoubleCheck.provider(SubscribeSchedulerFactory.create(builder.appModule));

    this.backgroundScheduler =
        dagger.internal.DoubleCheck.provider(ObserveSchedulerFactory.create(builder.appModule));

    this.context = dagger.internal.DoubleCheck.provider(ContextFactory.create(builder.appModule));

    // Only the outer apptimizeSetup is cached; apptimizeOptions and apptimizeInitializer beneath
    // it add no caching of their own, and apptimizeInitializer needs both context and
    // apptimizeOptions already assigned.
    this.apptimizeOptions =
        org.lorvalia.android.providers.ApptimizeOptionsFactory.create(builder.apptimizeModule);

    this.apptimizeInitializer =
        org.lorvalia.android.providers.ApptimizeClientFactory.create(context, apptimizeOptions);

    this.apptimizeSetup =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.providers.CompletableFactory.create(
                builder.apptimizeModule, apptimizeInitializer, backgroundScheduler));

    // sharedPreferences must precede analyticsTracker, authenticationManager, baseUrl,
    // userSession, notificationStore and driveService, which all take it.
    this.sharedPreferences =
        dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(builder.appModule, context));

    // firebaseTracker is passed both into localyticsTracker and directly into analyticsTracker, so
    // it must be assigned before both.
    this.firebaseTracker = org.lorvalia.android.analytics.AnalyticsHelperFactory.create(context);

    this.localyticsTracker =
        org.lorvalia.android.analytics.AnalyticsReporterFactory.create(firebaseTracker);

    // rxLocation is needed by analyticsTracker just below and later by locationUpdates and
    // lastLocation.
    this.rxLocation = dagger.internal.DoubleCheck.provider(RxLocationFactory.create(builder.appModule));

    this.analyticsTracker =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.analytics.AnalyticsTrackerFactory.create(
                sharedPreferences, localyticsTracker, firebaseTracker, rxLocation));

    this.pattern = PatternFactory.create(builder.appModule);

    // The logging chain runs from httpLogger into loggingInterceptor into okHttpClient, so these
    // assignments must keep that order.
    this.httpLogger =
        org.lorvalia.android.network.LoggingInterceptorProviderFactory.create(builder.networkModule);

    this.loggingInterceptor =
        org.lorvalia.android.network.LoggingInterceptorFactory.create(httpLogger);

    // remoteConfigManager wraps this provider and is its only consumer.
    this.firebaseRemoteConfig =
        dagger.internal.DoubleCheck.provider(RemoteConfigFactory.create(builder.appModule));

    // Cached, so referralManager, tripService and lifecycleObserver, along with the consumers
    // listed on getAppConfig, all get one RemoteConfigManager per component.
    this.remoteConfigManager =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.RemoteConfigFactory.create(firebaseRemoteConfig));

    // authenticationManager takes remoteConfigManager and feeds authenticationInterceptor, so it
    // must stay between those two assignments.
    this.authenticationManager =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.network.PreferencesFactory.create(
                sharedPreferences, remoteConfigManager));

    this.authenticationInterceptor =
        org.lorvalia.android.network.ProviderFactory.create(authenticationManager);

    // tokenSubject comes from commonModule rather than networkModule, yet it reaches the GraphQL
    // client through headersInterceptor.
    this.tokenSubject =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.module.StringSubjectFactory.create(builder.commonModule));

    this.headersInterceptor =
        org.lorvalia.android.network.SubjectFactory.create(tokenSubject);

    // Every interceptor provider passed here must already be assigned, including the delay one
    // created inline. apolloClient below depends on this client.
    this.okHttpClient =
        OkHttpClientFactory.create(
            builder.networkModule,
            loggingInterceptor,
            org.lorvalia.android.network.SingletonFactory.getInstance(),
            authenticationInterceptor,
            headersInterceptor);

    // dateTimeAdapter and dateAdapter share the type CustomTypeAdapter<Date>, so the compiler
    // cannot catch them being swapped in the ApolloClientFactory call; their order there must
    // match the factory's parameters.
    this.dateTimeAdapter =
        org.lorvalia.android.network.DateTimeAdapterFactory.create(builder.networkModule);

    this.dateAdapter =
        org.lorvalia.android.network.DateAdapterFactory.create(builder.networkModule);

    // baseUrl takes sharedPreferences, assigned near the top, and is passed to apolloClient below.
    this.baseUrl = BaseUrlFactory.create(builder.networkModule, sharedPreferences);

    this.stringAdapter = StringAdapterFactory.create(builder.networkModule);

    // apolloClient is the shared input of every service factory below: chat, signup, wallet, car,
    // book, create drive, trip, dismiss reasons, history, feed and favorite places.
    this.apolloClient =
        org.lorvalia.android.network.ApolloClientFactory.create(
            builder.networkModule, okHttpClient, dateTimeAdapter, dateAdapter, baseUrl, stringAdapter);

    // DefaultRepositoryFactory takes no inputs, so stateRelay only has to precede errorMapper,
    // which is built from it.
    this.stateRelay =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.repository.store.DefaultRepositoryFactory.create());

    // Not cached; each GraphQL service factory below receives this errorMapper alongside
    // apolloClient.
    this.errorMapper = org.lorvalia.android.network.RepositoryFactory.create(stateRelay);

    this.chatRepository =
        org.lorvalia.android.chat.service.ChatServiceFactory.create(apolloClient, errorMapper);

    this.userAdapter = dagger.internal.DoubleCheck.provider(UserAdapterFactory.create(builder.appModule));

    this.signupService =
        org.lorvalia.android.onboarding.signup.service.SignupServiceFactory.create(
            apolloClient, errorMapper);

    // Built from referralModule and remoteConfigManager without caching; userSession,
    // logoutManager and getReferralManager read it.
    this.referralManager =
        org.lorvalia.android.referral.component.ReferralModuleFactory.create(
            builder.referralModule, remoteConfigManager);

    // userSession needs signupService and referralManager, so both are assigned above it.
    // layerAuthManager, lifecycleObserver and logoutManager take it later.
    this.userSession =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.user.di.UserManagerFactory.create(
                sharedPreferences, userAdapter, signupService, referralManager, uiScheduler, stateRelay));

    // layerAuthManager needs chatRepository and userSession, and is itself consumed by
    // unreadCountRepository and logoutManager, so it must sit between those groups.
    this.layerAuthManager =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.auth.ChatServiceFactory.create(
                chatRepository, context, userSession, backgroundScheduler));

    this.locationRequest =
        dagger.internal.DoubleCheck.provider(LocationRequestFactory.create(builder.appModule));

    // Both location providers are cached, so getLocationUpdates and getLastKnownLocation return
    // the same Observable and Maybe objects on every call; only locationUpdates also needs
    // locationRequest.
    this.locationUpdates =
        dagger.internal.DoubleCheck.provider(
            LocationUpdatesFactory.create(builder.appModule, rxLocation, locationRequest));

    this.lastLocation =
        dagger.internal.DoubleCheck.provider(LastLocationFactory.create(builder.appModule, rxLocation));

    // walletService is not cached; the two repositories below each wrap this provider.
    this.walletService =
        org.lorvalia.android.wallet.service.ServiceFactory.create(apolloClient, errorMapper);

    // walletRepository and transactionGroupsRepository are two separate providers built from the
    // same walletService and stateRelay. Only walletRepository reaches logoutManager.
    this.walletRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.repository.WalletRepositoryFactory.create(
                MembersInjectors.noOp(), walletService, stateRelay));

    // MembersInjectors.noOp() gives these repository factories an injector that sets nothing, so
    // each repository gets its inputs only through the arguments that follow.
    this.transactionGroupsRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.repository.WalletBackedRepositoryFactory.create(
                MembersInjectors.noOp(), walletService, stateRelay));

    // carService is not cached; carRepository and settingsRepository each hold this provider.
    this.carService =
        org.lorvalia.android.settings.car.service.CarSettingsServiceFactory.create(apolloClient, errorMapper);

    // carRepository and settingsRepository both wrap carService as separate providers; logoutManager
    // takes only carRepository.
    this.carRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.settings.car.data.CarSettingsFactory.create(
                MembersInjectors.noOp(), carService));

    this.settingsRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.settings.car.data.VehicleSettingsFactory.create(
                MembersInjectors.noOp(), carService));

    // These service factories each take apolloClient and errorMapper; tripService alone also needs
    // remoteConfigManager.
    this.bookService =
        org.lorvalia.android.drive.book.service.BookServiceFactory.create(apolloClient, errorMapper);

    this.createDriveService =
        org.lorvalia.android.drive.create.service.CreateServiceFactory.create(
            apolloClient, errorMapper);

    this.tripService =
        org.lorvalia.android.drive.book.service.RecommendationServiceFactory.create(
            apolloClient, errorMapper, remoteConfigManager);

    this.dismissReasonsRepository =
        org.lorvalia.android.drive.book.service.BookQueryServiceFactory.create(
            apolloClient, errorMapper);

    // notificationPoster needs only context and feeds notificationStore, the next cached step.
    this.notificationPoster =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.notifications.service.NotificationPreferencesFactory.create(context));

    this.notificationListAdapter =
        dagger.internal.DoubleCheck.provider(PushNotificationListAdapterFactory.create(builder.appModule));

    // notificationStore takes both schedulers, sharedPreferences, notificationPoster and
    // notificationListAdapter; it must come before driveService, tripRepository, feedService,
    // jobCreator, logoutManager and the two notification injectors, which take it.
    this.notificationStore =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.notifications.service.NotificationStoreFactory.create(
                backgroundScheduler,
                uiScheduler,
                sharedPreferences,
                notificationPoster,
                notificationListAdapter));

    // driveService gathers the four trip-related services above with sharedPreferences,
    // stateRelay, notificationStore and analyticsTracker, so all eight must already be assigned.
    this.driveService =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.drive.service.DriveServiceFactory.create(
                bookService,
                createDriveService,
                tripService,
                dismissReasonsRepository,
                sharedPreferences,
                stateRelay,
                notificationStore,
                analyticsTracker));

    // tripRepository needs driveService and notificationStore, so it follows both.
    this.tripRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.repository.DriveRepositoryFactory.create(
                MembersInjectors.noOp(), driveService, notificationStore, stateRelay));

    // historyService is not cached and reaches callers only through historyRepository.
    this.historyService =
        org.lorvalia.android.history.service.TripHistoryServiceFactory.create(apolloClient, errorMapper);

    this.historyRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.repository.HistoryRepositoryFactory.create(
                MembersInjectors.noOp(), historyService, stateRelay));

    // feedService is the only GraphQL service here that also takes notificationStore, so it must
    // come after that store.
    this.feedService =
        org.lorvalia.android.feed.service.FeedServiceFactory.create(
            apolloClient, notificationStore, errorMapper);

    // feedRepository is read by lifecycleObserver and logoutManager, both assigned later.
    this.feedRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.feed.TripFeedInteractorFactory.create(
                MembersInjectors.noOp(), feedService, stateRelay));

    // unreadCountRepository is built from layerAuthManager rather than from chatRepository
    // directly; besides getChatService, the messaging-service injector is its only consumer.
    this.unreadCountRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.chat.service.ChatPresenterFactory.create(
                MembersInjectors.noOp(), layerAuthManager, backgroundScheduler));

    // favoritePlaceService, unlike placesService further down, sits on apolloClient;
    // favoritePlaceRepository is its only reader.
    this.favoritePlaceService =
        org.lorvalia.android.settings.places.service.PlacesServiceFactory.create(
            apolloClient, errorMapper);

    this.favoritePlaceRepository =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.settings.places.data.PlacesRepositoryFactory.create(
                MembersInjectors.noOp(), favoritePlaceService));

    // The Places stack is separate from the GraphQL one. Its client gets only the okhttp Cache and
    // a delay interceptor, not the logging, authentication or headers interceptors.
    this.cache =
        org.lorvalia.android.common.module.CacheFactory.create(builder.commonModule, context);

    // SingletonFactory builds a new DelayInterceptor on every get(), so this client gets its own
    // rather than the one passed to okHttpClient.
    this.placesOkHttpClient =
        org.lorvalia.android.common.module.OkHttpClientFactory.create(
            builder.commonModule,
            cache,
            org.lorvalia.android.network.SingletonFactory.getInstance());

    // googlePlacesApi is not cached; it combines placesOkHttpClient with sharedPreferences and is
    // read by placesService, routesDataSource and getGooglePlacesApi.
    this.googlePlacesApi =
        org.lorvalia.android.common.module.DriveApiFactory.create(
            builder.commonModule, placesOkHttpClient, sharedPreferences);

    // placesService and routesDataSource both sit on googlePlacesApi and backgroundScheduler,
    // so those two must be assigned first.
    this.placesService =
        dagger.internal.DoubleCheck.provider(
            org.lorvalia.android.common.module.DriveServiceFactory.create(
                builder.commonModule, googlePlacesApi, backgroundScheduler));

    // routesDataSource comes from placeSearchModule rather than commonModule and is not cached, so
    // each getRoutesDataSource call goes through its factory.
    this.routesDataSource =
        org.lorvalia.android.common.module.DriveRepositoryFactory.create(
            builder.placeSearchModule, googlePlacesApi, backgroundScheduler);

    // lifecycleObserver takes userSession, feedRepository, analyticsTracker and
    // remoteConfigManager, so it must wait until feedRepository exists.
    this.lifecycleObserver =
        AppLifecycleObserver_Factory.create(
            context, userSession, feedRepository, analyticsTracker, remoteConfigManager);

    // jobCreator is cached, needs only notificationStore, and is taken by appMembersInjector.
    this.jobCreator =
        dagger.internal.DoubleCheck.provider(org.lorvalia.android.job.NotificationServiceFactory.create(notificationStore));

    // logoutManager gathers ten providers, from authenticationManager to referralManager, so it is
    // assigned after all of them; it is not cached, and appMembersInjector is its only consumer.
    this.logoutManager =
        org.lorvalia.android.settings.account.data.AccountDataFactory.create(
            authenticationManager,
            userSession,
            notificationStore,
            carRepository,
            historyRepository,
            feedRepository,
            walletRepository,
            favoritePlaceRepository,
            layerAuthManager,
            referralManager);

    // The injectors come last because each captures providers, such as logoutManager and
    // lifecycleObserver, that must already be assigned.
    this.appMembersInjector =
        App_MembersInjector.create(stateRelay, lifecycleObserver, logoutManager, jobCreator);

    // The messaging service receives notificationStore, stateRelay and unreadCountRepository.
    this.wunderFirebaseMessagingServiceMembersInjector =
        org.lorvalia.android.notifications.WunderFirebaseMessagingServiceInjector.create(
            notificationStore, stateRelay, unreadCountRepository);

    this.unsupportedVersionActivityMembersInjector =
        org.lorvalia.android.common.UnsupportedVersionMembersInjector.create(
            remoteConfigManager);

    this.notificationDismissedReceiverMembersInjector =
        org.lorvalia.android.notifications.service.NotificationDismissedReceiver_MembersInjector
            .create(notificationStore);
  }

  /**
   * Getters over DoubleCheck providers return the same object on each call; for example, two
   * getUiScheduler calls yield one Scheduler.
   */
  @Override
  public Scheduler getUiScheduler() {
    return uiScheduler.get();
  }

  @Override
  public Scheduler getBackgroundScheduler() {
    return backgroundScheduler.get();
  }

  /**
   * Returns the cached Completable, so every caller receives the same object.
   */
  @Override
  public io.reactivex.Completable getApptimizeSetup() {
    return apptimizeSetup.get();
  }

  @Override
  public org.lorvalia.android.analytics.AnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker.get();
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
  public org.lorvalia.android.common.auth.LayerAuthManager getLayerAuthManager() {
    return layerAuthManager.get();
  }

  @Override
  public io.reactivex.Observable<Location> getLocationUpdates() {
    return locationUpdates.get();
  }

  /**
   * The app config handed out here is the RemoteConfigManager, the same provider used by
   * referralManager, authenticationManager and UnsupportedVersionActivity injection.
   */
  @Override
  public org.lorvalia.android.common.RemoteConfigManager getAppConfig() {
    return remoteConfigManager.get();
  }

  @Override
  public io.reactivex.Maybe<Location> getLastKnownLocation() {
    return lastLocation.get();
  }

  @Override
  public org.lorvalia.android.common.repository.store.StateRelay getStateRelay() {
    return stateRelay.get();
  }

  /**
   * walletRepository and transactionGroupsRepository come from separate cached providers, even
   * though both wrap walletService and stateRelay.
   */
  @Override
  public org.lorvalia.android.common.repository.WalletRepository getWalletRepository() {
    return walletRepository.get();
  }

  @Override
  public org.lorvalia.android.common.repository.TransactionGroupsRepository getTransactionGroupsRepository() {
    return transactionGroupsRepository.get();
  }

  @Override
  public org.lorvalia.android.settings.car.data.CarRepository getCarRepository() {
    return carRepository.get();
  }

  @Override
  public org.lorvalia.android.settings.car.data.SettingsRepository getSettingsRepository() {
    return settingsRepository.get();
  }

  @Override
  public org.lorvalia.android.common.repository.TripRepository getTripRepository() {
    return tripRepository.get();
  }

  @Override
  public org.lorvalia.android.common.repository.HistoryRepository getHistoryRepository() {
    return historyRepository.get();
  }

  @Override
  public org.lorvalia.android.feed.TripFeedRepository getFeedRepository() {
    return feedRepository.get();
  }

  /**
   * Returns the UnreadCountRepository built on layerAuthManager, not the chatRepository provider.
   */
  @Override
  public org.lorvalia.android.chat.service.UnreadCountRepository getChatService() {
    return unreadCountRepository.get();
  }

  /**
   * Returns favoritePlaceRepository, which sits on apolloClient; getPlacesService returns
   * placesService, which sits on the separate Places client.
   */
  @Override
  public org.lorvalia.android.settings.places.data.FavoritePlaceRepository getPlacesStore() {
    return favoritePlaceRepository.get();
  }

  @Override
  public org.lorvalia.android.drive.service.DriveService getDriveService() {
    return driveService.get();
  }

  @Override
  public org.lorvalia.android.user.di.UserSessionManager getUserSession() {
    return userSession.get();
  }

  @Override
  public org.lorvalia.android.notifications.service.PushNotificationStore getNotificationService() {
    return notificationStore.get();
  }

  @Override
  public Context getAppContext() {
    return context.get();
  }

  /**
   * apolloClient is not cached here, so whether repeated calls share one client depends on
   * ApolloClientFactory.
   */
  @Override
  public com.apollographql.apollo.ApolloClient getApolloClient() {
    return apolloClient.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  /**
   * Returns the AuthenticationManager held in authenticationManager, which logoutManager and
   * authenticationInterceptor also use.
   */
  @Override
  public org.lorvalia.android.network.AuthenticationManager getNetworkClient() {
    return authenticationManager.get();
  }

  @Override
  public org.lorvalia.android.drive.create.service.PlacesService getPlacesService() {
    return placesService.get();
  }

  @Override
  public org.lorvalia.android.common.data.source.CommonDataSource getRoutesDataSource() {
    return routesDataSource.get();
  }

  @Override
  public io.reactivex.subjects.BehaviorSubject<String> getTokenSubject() {
    return tokenSubject.get();
  }

  // Not scoped: every call builds a new observer.
  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    // Every input here comes from a cached provider, so separate observers share one context,
    // session, feed repository, tracker and config manager.
    return new AppLifecycleObserver(
        context.get(), userSession.get(), feedRepository.get(), analyticsTracker.get(), remoteConfigManager.get());
  }

  @Override
  public org.lorvalia.android.job.NotificationJobCreator getJobCreator() {
    return jobCreator.get();
  }

  @Override
  public org.lorvalia.android.drive.create.service.GooglePlacesApi getGooglePlacesApi() {
    return googlePlacesApi.get();
  }

  @Override
  public String getBaseUrl() {
    return baseUrl.get();
  }

  @Override
  public org.lorvalia.android.referral.ReferralRepository getReferralManager() {
    return referralManager.get();
  }

  /**
   * The injector fills fields on an App that already exists; it uses stateRelay,
   * lifecycleObserver, logoutManager and jobCreator.
   */
  @Override
  public void inject(App app) {

    this.appMembersInjector.injectMembers(app);
  }

  @Override
  public void inject(WunderFirebaseMessagingService service) {

    this.wunderFirebaseMessagingServiceMembersInjector.injectMembers(service);
  }

  @Override
  public void inject(UnsupportedVersionActivity activity) {

    this.unsupportedVersionActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Like the other inject methods, this relies on an injector built in initialize, which build
   * completes before returning the component.
   */
  @Override
  public void inject(NotificationDismissedReceiver receiver) {

    this.notificationDismissedReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Only appModule has a setter, so the other five module fields are always null when build starts
   * and receive no-argument instances there.
   */
  public static final class Builder {

    private AppModule appModule;

    private org.lorvalia.android.providers.ApptimizeModule apptimizeModule;

    private org.lorvalia.android.network.NetworkModule networkModule;

    private org.lorvalia.android.common.module.NetworkModule commonModule;

    private org.lorvalia.android.referral.component.ReferralModule referralModule;

    private org.lorvalia.android.common.module.PlacesModule placeSearchModule;

    private Builder() {
    }

    /**
     * Calling build again reuses the modules defaulted by the first call but returns a new
     * component with its own DoubleCheck caches, so singletons are per component, not per builder.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apptimizeModule == null) {
        this.apptimizeModule = new org.lorvalia.android.providers.ApptimizeModule();
      }
      if (networkModule == null) {
        this.networkModule = new org.lorvalia.android.network.NetworkModule();
      }
      if (commonModule == null) {
        this.commonModule = new org.lorvalia.android.common.module.NetworkModule();
      }
      if (referralModule == null) {
        this.referralModule = new org.lorvalia.android.referral.component.ReferralModule();
      }
      if (placeSearchModule == null) {
        this.placeSearchModule = new org.lorvalia.android.common.module.PlacesModule();
      }
      return new AppComponentImpl(this);
    }

    /**
     * checkNotNull throws NullPointerException here, so a null module fails at this call rather
     * than at build.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
