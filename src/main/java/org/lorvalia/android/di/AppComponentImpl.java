package org.lorvalia.android.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.apptimize.ApptimizeOptions;
import com.google.android.gms.location.LocationRequest;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import io.reactivex.v;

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
 * Wires the application-wide object graph. Every field holds a Provider, and the getters and
 * inject methods below only call get() on them. Whether a call returns a shared or a fresh object
 * is therefore decided by how its provider was built in initialize.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<com.apollographql.apollo.b_2> apolloClient;

  private Provider<org.lorvalia.android.common.repository.store.StateRelay> stateRelay;

  private Provider<org.lorvalia.android.network.ErrorMapper> errorMapper;

  private Provider<org.lorvalia.android.chat.service.ChatService> chatService;

  private Provider<com.squareup.moshi.g<NullableUser>> userAdapter;

  private Provider<org.lorvalia.android.onboarding.signup.service.SignupService> signupService;

  private Provider<org.lorvalia.android.referral.ReferralManager> referralManager;

  private Provider<org.lorvalia.android.user.di.UserSessionManager> userSession;

  private Provider<org.lorvalia.android.common.chat.ChatManager> chatManager;

  private Provider<LocationRequest> locationRequest;

  private Provider<io.reactivex.p<Location>> locationUpdates;

  private Provider<io.reactivex.k<Location>> lastLocation;

  private Provider<org.lorvalia.android.wallet.service.WalletService> walletService;

  private Provider<org.lorvalia.android.common.repository.WalletBackedRepository> walletBackedRepository;

  private Provider<org.lorvalia.android.common.repository.WalletRepository> walletRepository;

  private Provider<org.lorvalia.android.settings.car.service.CarService> carService;

  private Provider<org.lorvalia.android.settings.car.data.CarRepository> carRepository;

  private Provider<org.lorvalia.android.settings.car.data.CarSettingsStore> carSettingsStore;

  private Provider<org.lorvalia.android.drive.book.service.BookService> bookService;

  private Provider<org.lorvalia.android.drive.create.service.CreateDriveService> createDriveService;

  private Provider<org.lorvalia.android.drive.book.service.SendRequestService> sendRequestService;

  private Provider<org.lorvalia.android.drive.book.service.TripActionService> tripActionService;

  private Provider<org.lorvalia.android.notifications.service.NotificationPoster> notificationPoster;

  private Provider<com.squareup.moshi.g<List<NullablePushNotification>>> notificationListAdapter;

  private Provider<org.lorvalia.android.notifications.service.NotificationStore> notificationStore;

  private Provider<org.lorvalia.android.drive.service.DriveService> driveService;

  private Provider<org.lorvalia.android.common.repository.TripRepository> tripRepository;

  private Provider<org.lorvalia.android.history.service.HistoryService> historyService;

  private Provider<org.lorvalia.android.common.repository.HistoryRepository> historyRepository;

  private Provider<org.lorvalia.android.feed.service.FeedService> feedService;

  private Provider<org.lorvalia.android.feed.TripFeedRepository> feedRepository;

  private Provider<org.lorvalia.android.chat.service.ChatRepository> chatRepository;

  private Provider<org.lorvalia.android.settings.places.service.FavoritePlaceService> favoritePlaceService;

  private Provider<org.lorvalia.android.settings.places.data.FavoritePlaceRepository> favoritePlaceRepository;

  private Provider<Cache> cache;

  private Provider<OkHttpClient> placesOkHttpClient;

  private Provider<org.lorvalia.android.drive.create.service.GooglePlacesApi> googlePlacesApi;

  private Provider<org.lorvalia.android.drive.create.service.PlacesService> placesService;

  private Provider<org.lorvalia.android.common.places.search.PlaceSearchRepository> placeSearchRepository;

  private Provider<AppLifecycleObserver> lifecycleObserver;

  private Provider<org.lorvalia.android.jobs.JobCreator> jobCreator;

  private Provider<org.lorvalia.android.settings.account.data.LogoutManager> logoutManager;

  private MembersInjector<App> appMembersInjector;

  private MembersInjector<WunderFirebaseMessagingService> wunderFirebaseMessagingServiceMembersInjector;

  private MembersInjector<UnsupportedVersionActivity> unsupportedVersionActivityMembersInjector;

  private MembersInjector<NotificationDismissedReceiver> notificationDismissedReceiverMembersInjector;

  private Provider<v> uiScheduler;

  private Provider<v> backgroundScheduler;

  private Provider<Context> context;

  private Provider<ApptimizeOptions> apptimizeOptions;

  private Provider<org.lorvalia.android.apptimize.ApptimizeInitializer> apptimizeInitializer;

  private Provider<io.reactivex.a_2> apptimizeSetup;

  private Provider<SharedPreferences> sharedPreferences;

  private Provider<org.lorvalia.android.analytics.EventReporter> eventReporter;

  private Provider<org.lorvalia.android.analytics.EventDispatcher> eventDispatcher;

  private Provider<com.patloew.rxlocation.j> rxLocation;

  private Provider<org.lorvalia.android.analytics.AnalyticsTracker> analyticsTracker;

  private Provider<Pattern> pattern;

  private Provider<HttpLoggingInterceptor.a_2> loggingLevel;

  private Provider<org.lorvalia.android.network.LoggingInterceptor> loggingInterceptor;

  private Provider<com.google.firebase.remoteconfig.a_2> firebaseRemoteConfig;

  private Provider<org.lorvalia.android.common.RemoteConfigManager> remoteConfigManager;

  private Provider<org.lorvalia.android.network.AuthenticationManager> networkClient;

  private Provider<org.lorvalia.android.network.AuthenticationInterceptor> authenticationInterceptor;

  private Provider<io.reactivex.subjects.b_2<String>> eventSubject;

  private Provider<org.lorvalia.android.network.EventInterceptor> eventInterceptor;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<com.apollographql.apollo.f<Date>> dateTimeAdapter;

  private Provider<com.apollographql.apollo.f<Date>> dateAdapter;

  private Provider<String> baseUrl;

  private Provider<com.apollographql.apollo.f<String>> stringAdapter;

  /**
   * Only Builder.build calls this, after every module is filled in. The Java assert runs only when
   * assertions are enabled; otherwise a null builder fails at the first builder.appModule read in
   * initialize.
   */
  private AppComponentImpl(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here. Each factory receives the value its provider arguments hold at that
   * moment, so a field must be assigned before any later line that passes it on. Moving an
   * assignment below its first use would hand null to that factory.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // The schedulers and context come first because most of the graph below takes one of them.
    this.uiScheduler = dagger.internal.a_2.a(UiSchedulerFactory.create(builder.appModule));

    this.backgroundScheduler =
        dagger.internal.a_2.a(BackgroundSchedulerFactory.create(builder.appModule));

    this.context = dagger.internal.a_2.a(ContextFactory.create(builder.appModule));

    this.apptimizeOptions =
        org.lorvalia.android.providers.ApptimizeOptionsFactory.create(builder.apptimizeModule);

    this.apptimizeInitializer =
        org.lorvalia.android.apptimize.ApptimizeInitializer_Factory.create(context, apptimizeOptions);

    this.apptimizeSetup =
        dagger.internal.a_2.a(
            org.lorvalia.android.apptimize.ApptimizeSetupFactory.create(
                builder.apptimizeModule, apptimizeInitializer, backgroundScheduler));

    // sharedPreferences must precede analyticsTracker, networkClient, baseUrl, userSession,
    // notificationStore and driveService, which all take it.
    this.sharedPreferences =
        dagger.internal.a_2.a(SharedPreferencesFactory.create(builder.appModule, context));

    this.eventReporter = org.lorvalia.android.analytics.EventReporter_Factory.create(context);

    this.eventDispatcher =
        org.lorvalia.android.analytics.EventDispatcher_Factory.create(eventReporter);

    this.rxLocation = dagger.internal.a_2.a(RxLocationFactory.create(builder.appModule));

    this.analyticsTracker =
        dagger.internal.a_2.a(
            org.lorvalia.android.analytics.AnalyticsTracker_Factory.create(
                sharedPreferences, eventDispatcher, eventReporter, rxLocation));

    // No other factory here consumes this provider; it is reached only through getPattern.
    this.pattern = PatternFactory.create(builder.appModule);

    this.loggingLevel =
        org.lorvalia.android.network.LoggingLevelFactory.create(builder.networkModule);

    this.loggingInterceptor =
        org.lorvalia.android.network.LoggingInterceptor_Factory.create(loggingLevel);

    this.firebaseRemoteConfig =
        dagger.internal.a_2.a(RemoteConfigFactory.create(builder.appModule));

    this.remoteConfigManager =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.RemoteConfigManager_Factory.create(firebaseRemoteConfig));

    // networkClient takes remoteConfigManager and feeds authenticationInterceptor, so it must stay
    // between those two assignments.
    this.networkClient =
        dagger.internal.a_2.a(
            org.lorvalia.android.network.AuthenticationManager_Factory.create(
                sharedPreferences, remoteConfigManager));

    this.authenticationInterceptor =
        org.lorvalia.android.network.AuthenticationInterceptor_Factory.create(networkClient);

    this.eventSubject =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.module.EventSubjectFactory.create(builder.commonModule));

    this.eventInterceptor =
        org.lorvalia.android.network.EventInterceptor_Factory.create(eventSubject);

    // Every interceptor provider passed here must already be assigned, including the headers one
    // created inline. apolloClient below depends on this client.
    this.okHttpClient =
        OkHttpClientFactory.create(
            builder.networkModule,
            loggingInterceptor,
            org.lorvalia.android.network.HeadersInterceptor_Factory.create(),
            authenticationInterceptor,
            eventInterceptor);

    // The date, date-time and string adapters and baseUrl are all inputs to apolloClient, so they
    // stay above it.
    this.dateTimeAdapter =
        org.lorvalia.android.network.DateTimeAdapterFactory.create(builder.networkModule);

    this.dateAdapter =
        org.lorvalia.android.network.DateAdapterFactory.create(builder.networkModule);

    this.baseUrl = BaseUrlFactory.create(builder.networkModule, sharedPreferences);

    this.stringAdapter = StringAdapterFactory.create(builder.networkModule);

    // apolloClient is the shared input of every service factory below: chat, signup, wallet, car,
    // book, create drive, send request, trip action, history, feed and favorite places.
    this.apolloClient =
        org.lorvalia.android.network.ApolloClientFactory.create(
            builder.networkModule, okHttpClient, dateTimeAdapter, dateAdapter, baseUrl, stringAdapter);

    // stateRelay has no dependencies. It is shared by errorMapper, the repositories, userSession,
    // driveService and App injection.
    this.stateRelay =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.repository.state.StateRelay_Factory.create());

    // Every service built with errorMapper is tied through it to this same stateRelay provider.
    this.errorMapper = org.lorvalia.android.network.ErrorMapper_Factory.create(stateRelay);

    this.chatService =
        org.lorvalia.android.chat.service.ChatService_Factory.create(apolloClient, errorMapper);

    this.userAdapter = dagger.internal.a_2.a(UserAdapterFactory.create(builder.appModule));

    this.signupService =
        org.lorvalia.android.onboarding.signup.service.SignupService_Factory.create(
            apolloClient, errorMapper);

    this.referralManager =
        org.lorvalia.android.referral.module.ReferralManagerFactory.create(
            builder.referralModule, remoteConfigManager);

    // userSession needs signupService and referralManager, so both are assigned above it.
    // chatManager, lifecycleObserver and logoutManager take it later.
    this.userSession =
        dagger.internal.a_2.a(
            org.lorvalia.android.user.session.UserSessionManager_Factory.create(
                sharedPreferences, userAdapter, signupService, referralManager, uiScheduler, stateRelay));

    this.chatManager =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.chat.ChatManager_Factory.create(
                chatService, context, userSession, backgroundScheduler));

    this.locationRequest =
        dagger.internal.a_2.a(LocationRequestFactory.create(builder.appModule));

    this.locationUpdates =
        dagger.internal.a_2.a(
            LocationUpdatesFactory.create(builder.appModule, rxLocation, locationRequest));

    this.lastLocation =
        dagger.internal.a_2.a(LastLocationFactory.create(builder.appModule, rxLocation));

    this.walletService =
        org.lorvalia.android.wallet.service.WalletService_Factory.create(apolloClient, errorMapper);

    // walletBackedRepository and walletRepository are two separate providers built from the same
    // walletService and stateRelay. Only walletBackedRepository reaches logoutManager.
    this.walletBackedRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.repository.WalletBackedRepository_Factory.create(
                MembersInjectors.a(), walletService, stateRelay));

    this.walletRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.repository.WalletRepository_Factory.create(
                MembersInjectors.a(), walletService, stateRelay));

    this.carService =
        org.lorvalia.android.settings.car.service.CarService_Factory.create(apolloClient, errorMapper);

    // carRepository and carSettingsStore both wrap carService as separate providers; logoutManager
    // takes only carRepository.
    this.carRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.settings.car.data.CarRepository_Factory.create(
                MembersInjectors.a(), carService));

    this.carSettingsStore =
        dagger.internal.a_2.a(
            org.lorvalia.android.settings.car.data.CarSettingsStore_Factory.create(
                MembersInjectors.a(), carService));

    this.bookService =
        org.lorvalia.android.drive.book.service.BookService_Factory.create(apolloClient, errorMapper);

    this.createDriveService =
        org.lorvalia.android.drive.create.service.CreateDriveService_Factory.create(
            apolloClient, errorMapper);

    this.sendRequestService =
        org.lorvalia.android.drive.book.service.SendRequestService_Factory.create(
            apolloClient, errorMapper, remoteConfigManager);

    this.tripActionService =
        org.lorvalia.android.drive.book.service.TripActionService_Factory.create(
            apolloClient, errorMapper);

    this.notificationPoster =
        dagger.internal.a_2.a(
            org.lorvalia.android.notifications.service.NotificationPoster_Factory.create(context));

    this.notificationListAdapter =
        dagger.internal.a_2.a(NotificationListAdapterFactory.create(builder.appModule));

    // notificationStore is needed by driveService, tripRepository, feedService, jobCreator,
    // logoutManager and two member injectors, so it is assigned before all of them.
    this.notificationStore =
        dagger.internal.a_2.a(
            org.lorvalia.android.notifications.service.NotificationStore_Factory.create(
                backgroundScheduler,
                uiScheduler,
                sharedPreferences,
                notificationPoster,
                notificationListAdapter));

    // driveService combines the four drive services with sharedPreferences, stateRelay,
    // notificationStore and analyticsTracker, which is why each of those is created first.
    this.driveService =
        dagger.internal.a_2.a(
            org.lorvalia.android.drive.service.DriveService_Factory.create(
                bookService,
                createDriveService,
                sendRequestService,
                tripActionService,
                sharedPreferences,
                stateRelay,
                notificationStore,
                analyticsTracker));

    this.tripRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.repository.TripRepository_Factory.create(
                MembersInjectors.a(), driveService, notificationStore, stateRelay));

    this.historyService =
        org.lorvalia.android.history.service.HistoryService_Factory.create(apolloClient, errorMapper);

    this.historyRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.common.repository.HistoryRepository_Factory.create(
                MembersInjectors.a(), historyService, stateRelay));

    this.feedService =
        org.lorvalia.android.feed.service.FeedService_Factory.create(
            apolloClient, notificationStore, errorMapper);

    this.feedRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.feed.TripFeedRepository_Factory.create(
                MembersInjectors.a(), feedService, stateRelay));

    this.chatRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.chat.service.ChatRepository_Factory.create(
                MembersInjectors.a(), chatManager, backgroundScheduler));

    this.favoritePlaceService =
        org.lorvalia.android.settings.places.service.FavoritePlaceService_Factory.create(
            apolloClient, errorMapper);

    this.favoritePlaceRepository =
        dagger.internal.a_2.a(
            org.lorvalia.android.settings.places.data.FavoritePlaceRepository_Factory.create(
                MembersInjectors.a(), favoritePlaceService));

    // The Places stack is separate from the GraphQL one. Its client gets only the okhttp Cache and
    // a headers interceptor, not the logging, authentication or event interceptors.
    this.cache =
        org.lorvalia.android.common.module.CacheFactory.create(builder.commonModule, context);

    // HeadersInterceptor_Factory.create() is called again here, so this client gets its own
    // headers provider rather than the one passed to okHttpClient.
    this.placesOkHttpClient =
        org.lorvalia.android.common.module.PlacesOkHttpClientFactory.create(
            builder.commonModule,
            cache,
            org.lorvalia.android.network.HeadersInterceptor_Factory.create());

    this.googlePlacesApi =
        org.lorvalia.android.common.module.GooglePlacesApiFactory.create(
            builder.commonModule, placesOkHttpClient);

    // placesService and placeSearchRepository both sit on googlePlacesApi and backgroundScheduler,
    // so those two must be assigned first.
    this.placesService =
        dagger.internal.a_2.a(
            org.lorvalia.android.settings.places.service.PlacesServiceFactory.create(
                builder.commonModule, googlePlacesApi, backgroundScheduler));

    this.placeSearchRepository =
        org.lorvalia.android.common.module.PlaceSearchRepositoryFactory.create(
            builder.placeSearchModule, googlePlacesApi, backgroundScheduler);

    // This provider serves only App injection. getLifecycleObserver does not use it and builds its
    // own instance from the same dependency providers.
    this.lifecycleObserver =
        AppLifecycleObserver_Factory.create(
            context, userSession, feedRepository, analyticsTracker, remoteConfigManager);

    this.jobCreator =
        dagger.internal.a_2.a(org.lorvalia.android.jobs.JobCreator_Factory.create(notificationStore));

    // logoutManager takes the session, notifications, five repositories, chat and referral, so
    // every one of those providers must be set before this line.
    this.logoutManager =
        org.lorvalia.android.settings.account.logout.LogoutManager_Factory.create(
            networkClient,
            userSession,
            notificationStore,
            carRepository,
            historyRepository,
            feedRepository,
            walletBackedRepository,
            favoritePlaceRepository,
            chatManager,
            referralManager);

    // The member injectors capture providers by value, so they come after every provider they
    // take.
    this.appMembersInjector =
        App_MembersInjector.create(stateRelay, lifecycleObserver, logoutManager, jobCreator);

    this.wunderFirebaseMessagingServiceMembersInjector =
        org.lorvalia.android.notifications.WunderFirebaseMessagingService_MembersInjector.create(
            notificationStore, stateRelay, chatRepository);

    this.unsupportedVersionActivityMembersInjector =
        org.lorvalia.android.common.UnsupportedVersionActivity_MembersInjector.create(
            remoteConfigManager);

    this.notificationDismissedReceiverMembersInjector =
        org.lorvalia.android.notifications.service.NotificationDismissedReceiver_MembersInjector
            .create(notificationStore);
  }

  /**
   * Each getter below returns whatever its provider yields on that call; none caches a result of
   * its own.
   */
  @Override
  public v getUiScheduler() {
    return uiScheduler.get();
  }

  @Override
  public v getBackgroundScheduler() {
    return backgroundScheduler.get();
  }

  @Override
  public io.reactivex.a_2 getApptimizeSetup() {
    return apptimizeSetup.get();
  }

  @Override
  public org.lorvalia.android.analytics.AnalyticsTracker getAnalyticsTracker() {
    return analyticsTracker.get();
  }

  @Override
  public com.patloew.rxlocation.j getRxLocation() {
    return rxLocation.get();
  }

  @Override
  public Pattern getPattern() {
    return pattern.get();
  }

  @Override
  public org.lorvalia.android.common.chat.ChatManager getChatManager() {
    return chatManager.get();
  }

  @Override
  public io.reactivex.p<Location> getLocationUpdates() {
    return locationUpdates.get();
  }

  /**
   * The app config handed out here is the RemoteConfigManager, the same provider used by
   * referralManager, networkClient and UnsupportedVersionActivity injection.
   */
  @Override
  public org.lorvalia.android.common.RemoteConfigManager getAppConfig() {
    return remoteConfigManager.get();
  }

  @Override
  public io.reactivex.k<Location> getLastLocation() {
    return lastLocation.get();
  }

  @Override
  public org.lorvalia.android.common.repository.store.StateRelay getStateRelay() {
    return stateRelay.get();
  }

  @Override
  public org.lorvalia.android.common.repository.WalletBackedRepository getWalletBackedRepository() {
    return walletBackedRepository.get();
  }

  @Override
  public org.lorvalia.android.common.repository.WalletRepository getWalletRepository() {
    return walletRepository.get();
  }

  @Override
  public org.lorvalia.android.settings.car.data.CarRepository getCarRepository() {
    return carRepository.get();
  }

  @Override
  public org.lorvalia.android.settings.car.data.CarSettingsStore getCarSettingsStore() {
    return carSettingsStore.get();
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

  @Override
  public org.lorvalia.android.chat.service.ChatRepository getChatRepository() {
    return chatRepository.get();
  }

  @Override
  public org.lorvalia.android.settings.places.data.FavoritePlaceRepository getFavoritePlaceRepository() {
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
  public org.lorvalia.android.notifications.service.NotificationStore getNotificationStore() {
    return notificationStore.get();
  }

  @Override
  public Context getAppContext() {
    return context.get();
  }

  @Override
  public com.apollographql.apollo.b_2 getApolloClient() {
    return apolloClient.get();
  }

  @Override
  public SharedPreferences getSharedPreferences() {
    return sharedPreferences.get();
  }

  /**
   * Returns the AuthenticationManager held in networkClient, which logoutManager and
   * authenticationInterceptor also use.
   */
  @Override
  public org.lorvalia.android.network.AuthenticationManager getNetworkClient() {
    return networkClient.get();
  }

  @Override
  public org.lorvalia.android.drive.create.service.PlacesService getPlacesService() {
    return placesService.get();
  }

  @Override
  public org.lorvalia.android.common.places.search.PlaceSearchRepository getPlaceSearchRepository() {
    return placeSearchRepository.get();
  }

  @Override
  public io.reactivex.subjects.b_2<String> getEventSubject() {
    return eventSubject.get();
  }

  // Not scoped: every call builds a new observer.
  @Override
  public AppLifecycleObserver getLifecycleObserver() {
    // Each dependency is read from its provider at call time, so the new observer shares whatever
    // those providers hand out.
    return new AppLifecycleObserver(
        context.get(), userSession.get(), feedRepository.get(), analyticsTracker.get(), remoteConfigManager.get());
  }

  @Override
  public org.lorvalia.android.jobs.JobCreator getJobCreator() {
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
  public org.lorvalia.android.referral.ReferralManager getReferralManager() {
    return referralManager.get();
  }

  /**
   * The inject methods only forward to the member injectors created in initialize and keep no
   * state of their own.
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

  @Override
  public void inject(NotificationDismissedReceiver receiver) {

    this.notificationDismissedReceiverMembersInjector.injectMembers(receiver);
  }

  /**
   * Only appModule can be set from outside. The other modules have no setter, so build always
   * gives them default instances.
   */
  public static final class Builder {

    private AppModule appModule;

    private org.lorvalia.android.providers.ApptimizeModule apptimizeModule;

    private org.lorvalia.android.network.NetworkModule networkModule;

    private org.lorvalia.android.common.module.CommonModule commonModule;

    private org.lorvalia.android.referral.component.ReferralModule referralModule;

    private org.lorvalia.android.common.module.PlaceSearchModule placeSearchModule;

    private Builder() {
    }

    /**
     * Each call creates a new component with a new provider graph. Two builds from one Builder
     * share only the module objects stored on it.
     */
    public AppComponent build() {
      // appModule has no default, so building without it throws IllegalStateException naming
      // AppModule.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are written back into the builder, so a later build reuses these same module
      // instances.
      if (apptimizeModule == null) {
        this.apptimizeModule = new org.lorvalia.android.providers.ApptimizeModule();
      }
      if (networkModule == null) {
        this.networkModule = new org.lorvalia.android.network.NetworkModule();
      }
      if (commonModule == null) {
        this.commonModule = new org.lorvalia.android.common.module.CommonModule();
      }
      if (referralModule == null) {
        this.referralModule = new org.lorvalia.android.referral.component.ReferralModule();
      }
      if (placeSearchModule == null) {
        this.placeSearchModule = new org.lorvalia.android.common.module.PlaceSearchModule();
      }
      return new AppComponentImpl(this);
    }

    /**
     * Returns this builder for chaining; calling it again replaces the earlier module.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = dagger.internal.b_2.a(appModule);
      return this;
    }
  }
}
