/*
 * Builds a dependency graph for the drive details screens on top of a DriveComponent parent.
 * Builder takes the parent and an optional BookModule, and initialize() fills every provider and
 * injector field once. Most providers forward to one parent getter and reject null, and the rest
 * come from factories that receive those providers. The getters on this class return the matching
 * provider's get(), and each inject overload hands its object to a MembersInjector that fills its
 * fields. Only driveDetailsAdapterProvider is wrapped in DoubleCheck, so it is the one binding
 * this component caches.
 */
package org.lorvalia.android.drive.book.di;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import java.util.regex.Pattern;

import javax.inject.Provider;

import com.apollographql.apollo.ApolloClient;
import com.patloew.rxlocation.RxLocation;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.BehaviorSubject;

import org.lorvalia.android.App;
import org.lorvalia.android.App_MembersInjector;
import org.lorvalia.android.AppLifecycleObserver;
import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.chat.ChatIconPresenter;
import org.lorvalia.android.chat.ChatIconPresenterFactory;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.RemoteConfigManager;
import org.lorvalia.android.common.UnsupportedVersionActivity;
import org.lorvalia.android.common.UnsupportedVersionMembersInjector;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.data.source.CommonDataSource;
import org.lorvalia.android.common.map.MapController;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.TransactionGroupsRepository;
import org.lorvalia.android.common.repository.TripRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheet;
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheetDialogFactory;
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheetDialogPresenter;
import org.lorvalia.android.common.ui.dialog.dismiss.DismissBottomSheetDialogPresenterFactory;
import org.lorvalia.android.common.ui.dialog.dismiss.injection.DismissDialogFactory;
import org.lorvalia.android.common.ui.dialog.dismiss.injection.ReasonsAdapter;
import org.lorvalia.android.drive.DriveActivity;
import org.lorvalia.android.drive.DriveActivityMembersInjector;
import org.lorvalia.android.drive.DrivePresenter;
import org.lorvalia.android.drive.book.BookPresenterFactory;
import org.lorvalia.android.drive.book.DriveDetailsAdapter;
import org.lorvalia.android.drive.book.DriveDetailsFragment;
import org.lorvalia.android.drive.book.DriveDetailsMembersInjector;
import org.lorvalia.android.drive.book.DriveDetailsPresenter;
import org.lorvalia.android.drive.book.DriveDetailsPresenterFactory;
import org.lorvalia.android.drive.book.ExpandedCardsListDialogFragment;
import org.lorvalia.android.drive.book.UserMembersInjector;
import org.lorvalia.android.drive.book.service.GeocodeCache;
import org.lorvalia.android.drive.book.service.InvitationServiceFactory;
import org.lorvalia.android.drive.book.viewFactory.ExpandedDriveViewFactory;
import org.lorvalia.android.drive.book.viewFactory.ViewFactoryFactory;
import org.lorvalia.android.drive.create.MapHelperFactory;
import org.lorvalia.android.drive.create.MapMarkers;
import org.lorvalia.android.drive.create.service.GooglePlacesApi;
import org.lorvalia.android.drive.create.service.PlacesService;
import org.lorvalia.android.drive.injection.DriveComponent;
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
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.settings.account.data.AccountDataFactory;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.car.data.SettingsRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerDriveBookComponent implements BookCardListener {
    /**
     * Fills App's fields from stateRelay, lifecycle observer, logout manager and job creator
     * providers; assigned near the end of the parent-forwarding block because it captures
     * logoutManagerProvider.
     */
    private MembersInjector<App> appMembersInjector;
    private Provider<LogoutManager> logoutManagerProvider;
    private Provider<AnalyticsTracker> analyticsProvider;
    private Provider<AppLifecycleObserver> appLifecycleObserverProvider;
    /**
     * Backed by the parent's getAppContext(). It is a separate binding from contextProvider below,
     * which calls getContext(), so the two may yield different Context objects.
     */
    private Provider<Context> applicationContextProvider;
    private Provider<ApolloClient> apolloClientProvider;
    private Provider<String> baseUrlProvider;
    private Provider<CommonDataSource> commonDataSourceProvider;
    private Provider<Completable> completableProvider;
    private Provider<ReasonsAdapter> reasonsAdapterProvider;
    private Provider<UnreadCountRepository> unreadCountRepositoryProvider;
    private Provider<PlacesService> placesServiceProvider;
    private Provider<RemoteConfigManager> remoteConfigManagerProvider;
    private Provider<LayerAuthManager> layerAuthManagerProvider;
    private Provider<GooglePlacesApi> googlePlacesApiProvider;
    /**
     * Backed by the parent's getContext(). This is the Context the dismiss bottom sheet and the
     * map markers receive.
     */
    private Provider<Context> contextProvider;
    private Provider<ErrorMapper> errorMapperProvider;
    private Provider<RxLocation> rxLocationProvider;
    private Provider<DismissBottomSheet> dismissBottomSheetProvider;
    /**
     * The one DoubleCheck-wrapped provider, holding at most one DriveDetailsAdapter for the life
     * of this component.
     */
    private Provider<DriveDetailsAdapter> driveDetailsAdapterProvider;
    private Provider<DriveService> driveServiceProvider;
    private Provider<TripRepository> tripRepositoryProvider;
    private Provider<MapController> mapControllerProvider;
    private Provider<StateRelay> stateRelayProvider;
    private Provider<DrivePresenter> drivePresenterProvider;
    private MembersInjector<DriveActivity> driveActivityMembersInjector;
    private Provider<MapMarkers> mapMarkersProvider;
    private Provider<AuthenticationManager> authenticationManagerProvider;
    private Provider<Pattern> patternProvider;
    private Provider<HistoryRepository> historyRepositoryProvider;
    private Provider<CarRepository> carRepositoryProvider;
    private Provider<SettingsRepository> settingsRepositoryProvider;
    /**
     * Built from geocodeCacheProvider and then passed, with the module, into the adapter factory;
     * it must be assigned before driveDetailsAdapterProvider.
     */
    private Provider<ExpandedDriveViewFactory> bookViewFactoryProvider;
    private Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;
    private Provider<TripFeedRepository> feedProvider;
    private Provider<Maybe<Location>> locationMaybeProvider;
    private Provider<ChatIconPresenter> chatIconPresenterProvider;
    private Provider<DismissBottomSheetDialogPresenter> dismissPresenterProvider;
    private Provider<WalletRepository> walletRepositoryProvider;
    private Provider<ReferralRepository> referralProvider;
    private Provider<SharedPreferences> sharedPreferencesProvider;
    private Provider<BehaviorSubject<String>> stringSubjectProvider;
    private Provider<PushNotificationStore> notificationServiceProvider;
    private Provider<Scheduler> mainSchedulerProvider;
    private Provider<NotificationJobCreator> notificationJobCreatorProvider;
    private Provider<Scheduler> ioSchedulerProvider;
    private Provider<Observable<Location>> locationObservableProvider;
    private Provider<GeocodeCache> geocodeCacheProvider;
    /**
     * Fills DriveDetailsFragment with the details presenter, chat icon presenter, shared adapter
     * and dismiss sheet, in that positional order.
     */
    private MembersInjector<DriveDetailsFragment> bookHandlerMembersInjector;
    /**
     * Not scoped, so each injection of a DriveDetailsFragment goes back to
     * DriveDetailsPresenterFactory.
     */
    private Provider<DriveDetailsPresenter> driveDetailsPresenterProvider;
    /**
     * Receives only driveDetailsAdapterProvider, so an ExpandedCardsListDialogFragment gets
     * nothing else from this component.
     */
    private MembersInjector<ExpandedCardsListDialogFragment> bookUMembersInjector;
    private Provider<SignUpService> signupServiceProvider;
    private Provider<UserSessionManager> userSessionProvider;
    private Provider<TransactionGroupsRepository> transactionGroupsRepositoryProvider;
    private MembersInjector<UnsupportedVersionActivity> unsupportedVersionMembersInjector;
    private MembersInjector<WunderFirebaseMessagingService> firebaseMembersInjector;
    private MembersInjector<NotificationDismissedReceiver> notificationDismissedMembersInjector;

    /**
     * Only reachable through Builder.build(), which has already defaulted bookModule and rejected
     * a missing parent, so initialize() can read both without checks.
     */
    private DaggerDriveBookComponent(Builder builder) {
        // This check runs only when Java assertions are enabled. Without them a null builder would
        // fail on the first field read in initialize().
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each Builder can produce components; calling build() twice yields two components with
     * separate cached adapters but the same bookModule and parent.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Runs once per component, from the constructor. Order matters because each factory create
     * call receives the field values as they stand at that moment, so passing a provider before
     * its assignment would hand the factory null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {

        // Backed by the parent's getBackgroundScheduler(), not by a scheduler created here.
        this.ioSchedulerProvider = new Provider<Scheduler>() {
            // Reads builder.parentComponent when this anonymous provider is created, so the
            // provider keeps that parent even if the builder is changed after build().
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Scheduler get() {
                // Asks the parent on every get(); nothing is cached here. If the parent returns
                // null, checkNotNull throws NullPointerException with the message below instead of
                // passing null on.
                return Preconditions.checkNotNull(
                        component.getBackgroundScheduler(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getUiScheduler(). The details presenter, chat icon presenter,
        // dismiss presenter, dismiss sheet and geocode cache all receive this same provider.
        this.mainSchedulerProvider = new Provider<Scheduler>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Scheduler get() {
                return Preconditions.checkNotNull(
                        component.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Forwards the parent's Completable unchanged; whether it is started or shared depends on
        // the parent and the caller, not on this provider.
        this.completableProvider = new Provider<Completable>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Completable get() {
                return Preconditions.checkNotNull(
                        component.getApptimizeSetup(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Passed to DriveDetailsPresenterFactory as the last argument; also exposed through
        // getAnalyticsTracker().
        this.analyticsProvider = new Provider<AnalyticsTracker>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public AnalyticsTracker get() {
                return Preconditions.checkNotNull(
                        component.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Forwards the parent's RxLocation. No factory in initialize() receives it; it is only
        // exposed through getRxLocation().
        this.rxLocationProvider = new Provider<RxLocation>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public RxLocation get() {
                return Preconditions.checkNotNull(
                        component.getRxLocation(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Returns the Pattern the parent gives from getEmailPattern(); this component neither
        // compiles nor checks it.
        this.patternProvider = new Provider<Pattern>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Pattern get() {
                return Preconditions.checkNotNull(
                        component.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Used both by getLayerAuthManager() and as the ninth argument of
        // AccountDataFactory.create.
        this.layerAuthManagerProvider = new Provider<LayerAuthManager>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public LayerAuthManager get() {
                return Preconditions.checkNotNull(
                        component.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Forwards the parent's location update stream; no factory here consumes it.
        this.locationObservableProvider = new Provider<Observable<Location>>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Observable<Location> get() {
                return Preconditions.checkNotNull(
                        component.getLocationUpdates(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Shared by the details presenter factory and the UnsupportedVersionActivity injector,
        // both asking the parent on each get().
        this.remoteConfigManagerProvider = new Provider<RemoteConfigManager>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public RemoteConfigManager get() {
                return Preconditions.checkNotNull(
                        component.getAppConfig(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // The DriveActivity injector receives this provider, so each DriveActivity injection asks
        // the parent for a last-known location Maybe.
        this.locationMaybeProvider = new Provider<Maybe<Location>>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Maybe<Location> get() {
                return Preconditions.checkNotNull(
                        component.getLastKnownLocation(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Feeds three consumers: App injection, Firebase service injection and RepositoryFactory
        // for the error mapper.
        this.stateRelayProvider = new Provider<StateRelay>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public StateRelay get() {
                return Preconditions.checkNotNull(
                        component.getStateRelay(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Passed positionally to AccountDataFactory as its seventh argument.
        this.walletRepositoryProvider = new Provider<WalletRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public WalletRepository get() {
                return Preconditions.checkNotNull(
                        component.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Not passed to any factory in initialize(); only getTransactionGroupsRepository() reads
        // it.
        this.transactionGroupsRepositoryProvider = new Provider<TransactionGroupsRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public TransactionGroupsRepository get() {
                return Preconditions.checkNotNull(
                        component.getTransactionGroupsRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Passed positionally to AccountDataFactory as its fourth argument.
        this.carRepositoryProvider = new Provider<CarRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public CarRepository get() {
                return Preconditions.checkNotNull(
                        component.getCarRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Not passed to any factory here; only getSettingsRepository() reads it.
        this.settingsRepositoryProvider = new Provider<SettingsRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public SettingsRepository get() {
                return Preconditions.checkNotNull(
                        component.getSettingsRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Passed to the details presenter factory and exposed through getTripRepository().
        this.tripRepositoryProvider = new Provider<TripRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public TripRepository get() {
                return Preconditions.checkNotNull(
                        component.getTripRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Fifth argument of AccountDataFactory.create.
        this.historyRepositoryProvider = new Provider<HistoryRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public HistoryRepository get() {
                return Preconditions.checkNotNull(
                        component.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Sixth argument of AccountDataFactory.create, even though the field is named
        // feedProvider.
        this.feedProvider = new Provider<TripFeedRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public TripFeedRepository get() {
                return Preconditions.checkNotNull(
                        component.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getChatService(). Both the chat icon presenter and the Firebase
        // service injector read unread counts through it.
        this.unreadCountRepositoryProvider = new Provider<UnreadCountRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public UnreadCountRepository get() {
                return Preconditions.checkNotNull(
                        component.getChatService(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getPlacesStore(); eighth argument of AccountDataFactory.create.
        this.favoritePlaceRepositoryProvider = new Provider<FavoritePlaceRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public FavoritePlaceRepository get() {
                return Preconditions.checkNotNull(
                        component.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getDriveService(); passed to the details presenter and the
        // dismiss presenter factories.
        this.driveServiceProvider = new Provider<DriveService>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public DriveService get() {
                return Preconditions.checkNotNull(
                        component.getDriveService(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Second argument of AccountDataFactory.create.
        this.userSessionProvider = new Provider<UserSessionManager>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public UserSessionManager get() {
                return Preconditions.checkNotNull(
                        component.getUserSession(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getNotificationService(). The logout manager, Firebase injector
        // and dismissed-receiver injector all reach the notification store through this one
        // provider.
        this.notificationServiceProvider = new Provider<PushNotificationStore>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public PushNotificationStore get() {
                return Preconditions.checkNotNull(
                        component.getNotificationService(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.applicationContextProvider = new Provider<Context>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                        component.getAppContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Consumed by SignupServiceFactory as its first argument.
        this.apolloClientProvider = new Provider<ApolloClient>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public ApolloClient get() {
                return Preconditions.checkNotNull(
                        component.getApolloClient(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // No factory here receives it; only getSharedPreferences() reads it.
        this.sharedPreferencesProvider = new Provider<SharedPreferences>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public SharedPreferences get() {
                return Preconditions.checkNotNull(
                        component.getSharedPreferences(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getNetworkClient(); first argument of AccountDataFactory.create.
        this.authenticationManagerProvider = new Provider<AuthenticationManager>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public AuthenticationManager get() {
                return Preconditions.checkNotNull(
                        component.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Not passed to any factory; only getPlacesService() reads it.
        this.placesServiceProvider = new Provider<PlacesService>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public PlacesService get() {
                return Preconditions.checkNotNull(
                        component.getPlacesService(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Backed by the parent's getRoutesDataSource(); only exposed through
        // getRoutesDataSource().
        this.commonDataSourceProvider = new Provider<CommonDataSource>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public CommonDataSource get() {
                return Preconditions.checkNotNull(
                        component.getRoutesDataSource(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Forwards the parent's getTokenSubject() result. Whether callers share one subject
        // depends on what the parent returns on each call.
        this.stringSubjectProvider = new Provider<BehaviorSubject<String>>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public BehaviorSubject<String> get() {
                return Preconditions.checkNotNull(
                        component.getTokenSubject(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Second argument of App_MembersInjector.create.
        this.appLifecycleObserverProvider = new Provider<AppLifecycleObserver>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public AppLifecycleObserver get() {
                return Preconditions.checkNotNull(
                        component.getLifecycleObserver(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Fourth argument of App_MembersInjector.create.
        this.notificationJobCreatorProvider = new Provider<NotificationJobCreator>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public NotificationJobCreator get() {
                return Preconditions.checkNotNull(
                        component.getJobCreator(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // The geocode cache factory's first argument; also exposed through getGooglePlacesApi().
        this.googlePlacesApiProvider = new Provider<GooglePlacesApi>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public GooglePlacesApi get() {
                return Preconditions.checkNotNull(
                        component.getGooglePlacesApi(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Returns the parent's base URL string as-is; nothing in initialize() consumes it.
        this.baseUrlProvider = new Provider<String>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public String get() {
                return Preconditions.checkNotNull(
                        component.getBaseUrl(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Last argument of AccountDataFactory.create, so it must be assigned before that call.
        this.referralProvider = new Provider<ReferralRepository>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public ReferralRepository get() {
                return Preconditions.checkNotNull(
                        component.getReferralManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Arguments are matched by position, so this order must follow the order
        // AccountDataFactory expects. The result is not wrapped in DoubleCheck, so this
        // component keeps no LogoutManager instance. Each injection of App asks the factory
        // again.
        this.logoutManagerProvider =
                AccountDataFactory.create(
                        authenticationManagerProvider,
                        userSessionProvider,
                        notificationServiceProvider,
                        carRepositoryProvider,
                        historyRepositoryProvider,
                        feedProvider,
                        walletRepositoryProvider,
                        favoritePlaceRepositoryProvider,
                        layerAuthManagerProvider,
                        referralProvider);

        // Must come after logoutManagerProvider, which it captures; arguments follow the order
        // App_MembersInjector expects.
        this.appMembersInjector =
                App_MembersInjector.create(
                        stateRelayProvider, appLifecycleObserverProvider, logoutManagerProvider, notificationJobCreatorProvider);

        // Arguments are notification store, state relay and unread counts, matched by position.
        this.firebaseMembersInjector =
                WunderFirebaseMessagingServiceInjector.create(
                        notificationServiceProvider, stateRelayProvider, unreadCountRepositoryProvider);

        // The only dependency this injector receives is the remote config provider.
        this.unsupportedVersionMembersInjector =
                UnsupportedVersionMembersInjector.create(remoteConfigManagerProvider);

        // Shares notificationServiceProvider with the logout manager and the Firebase injector.
        this.notificationDismissedMembersInjector =
                NotificationDismissedReceiver_MembersInjector.create(notificationServiceProvider);

        // Unlike DriveDetailsPresenter, DrivePresenter is not built here; each get() asks the
        // parent for it.
        this.drivePresenterProvider = new Provider<DrivePresenter>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public DrivePresenter get() {
                return Preconditions.checkNotNull(
                        component.getDrivePresenter(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Shared by the map markers factory, the DriveActivity injector and getMapController().
        this.mapControllerProvider = new Provider<MapController>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public MapController get() {
                return Preconditions.checkNotNull(
                        component.getMapController(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Checks the parent's getContext() result on every call, like the other forwarding
        // providers.
        this.contextProvider = new Provider<Context>() {
            private final DriveComponent component = builder.parentComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(component.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Not scoped, so each DriveActivity injection asks MapHelperFactory for a MapMarkers
        // built from the current map and context providers.
        this.mapMarkersProvider = MapHelperFactory.create(mapControllerProvider, contextProvider);

        // Positional order is presenter, last-known location, map controller, markers.
        // mapMarkersProvider was assigned just above, so the injector receives a non-null
        // provider.
        this.driveActivityMembersInjector =
                DriveActivityMembersInjector.create(
                        drivePresenterProvider, locationMaybeProvider, mapControllerProvider, mapMarkersProvider);

        // ErrorMapper comes from RepositoryFactory using only the state relay. It is not wrapped
        // in DoubleCheck, so this component keeps no ErrorMapper between calls.
        this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);

        // Must follow the errorMapperProvider assignment, since the factory captures that field's
        // value now.
        this.signupServiceProvider = SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);

        // noOp means no field injection runs on the presenter after it is constructed. Everything
        // it needs must come through these constructor arguments.
        // BookPresenterFactory.create() takes no providers, so that argument depends on
        // nothing in this component.
        this.driveDetailsPresenterProvider =
                DriveDetailsPresenterFactory.create(
                        MembersInjectors.<DriveDetailsPresenter>noOp(),
                        mainSchedulerProvider,
                        driveServiceProvider,
                        signupServiceProvider,
                        BookPresenterFactory.create(),
                        remoteConfigManagerProvider,
                        tripRepositoryProvider,
                        analyticsProvider);

        // The presenter gets no field injection; it receives only the main scheduler and the
        // unread-count source.
        this.chatIconPresenterProvider =
                ChatIconPresenterFactory.create(
                        MembersInjectors.<ChatIconPresenter>noOp(),
                        mainSchedulerProvider, unreadCountRepositoryProvider);

        // Only a no-op members injector is passed, so the adapter's construction needs no provider
        // from this component.
        this.reasonsAdapterProvider =
                DismissDialogFactory.create(MembersInjectors.<ReasonsAdapter>noOp());

        // Shares the main scheduler and DriveService binding with the details presenter. Both come
        // from the parent on each get().
        this.dismissPresenterProvider =
                DismissBottomSheetDialogPresenterFactory.create(
                        MembersInjectors.<DismissBottomSheetDialogPresenter>noOp(),
                        mainSchedulerProvider,
                        driveServiceProvider);

        // This uses contextProvider, which is backed by getContext, not
        // applicationContextProvider. reasonsAdapterProvider and dismissPresenterProvider must
        // already be assigned.
        this.dismissBottomSheetProvider =
                DismissBottomSheetDialogFactory.create(
                        MembersInjectors.<DismissBottomSheet>noOp(),
                        contextProvider,
                        reasonsAdapterProvider,
                        mainSchedulerProvider,
                        dismissPresenterProvider);

        // This chain uses mainSchedulerProvider, as do the presenters above, which observe on it.
        this.geocodeCacheProvider = InvitationServiceFactory.create(googlePlacesApiProvider, mainSchedulerProvider);

        // bookViewFactoryProvider must be assigned here, because the scoped
        // driveDetailsAdapterProvider below is built from it and from builder.bookModule.
        // bookModule is never null at this point, because build() fills in a default before the
        // constructor runs.
        this.bookViewFactoryProvider = ViewFactoryFactory.create(geocodeCacheProvider);

        // Scoped: one instance per component
        this.driveDetailsAdapterProvider =
                DoubleCheck.provider(BookProvideFactory.create(builder.bookModule, bookViewFactoryProvider));

        // This injector and bookUMembersInjector both receive the same DoubleCheck-wrapped
        // driveDetailsAdapterProvider. As a result, a DriveDetailsFragment and an
        // ExpandedCardsListDialogFragment injected through one component share one
        // DriveDetailsAdapter. The first get() creates it, and every later call returns that
        // instance, even when the calls come from different threads.
        this.bookHandlerMembersInjector =
                DriveDetailsMembersInjector.create(
                        driveDetailsPresenterProvider,
                        chatIconPresenterProvider,
                        driveDetailsAdapterProvider,
                        dismissBottomSheetProvider);

        // Receives the same DoubleCheck instance as bookHandlerMembersInjector; replacing it with
        // a new DoubleCheck here would give the dialog a second adapter.
        this.bookUMembersInjector = UserMembersInjector.create(driveDetailsAdapterProvider);
    }

    /**
     * Like every getter below, this returns its provider's get(), which calls the parent again;
     * two calls can return different objects if the parent's method does.
     */
    @Override
    public Scheduler getBackgroundScheduler() {
        return ioSchedulerProvider.get();
    }

    @Override
    public Scheduler getUiScheduler() {
        return mainSchedulerProvider.get();
    }

    @Override
    public Completable getApptimizeSetup() {
        return completableProvider.get();
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsProvider.get();
    }

    @Override
    public RxLocation getRxLocation() {
        return rxLocationProvider.get();
    }

    /**
     * Same Pattern type as the import; the qualified name does not change the binding.
     */
    @Override
    public java.util.regex.Pattern getEmailPattern() {
        return patternProvider.get();
    }

    @Override
    public LayerAuthManager getLayerAuthManager() {
        return layerAuthManagerProvider.get();
    }

    @Override
    public Observable<Location> getLocationUpdates() {
        return locationObservableProvider.get();
    }

    @Override
    public RemoteConfigManager getAppConfig() {
        // Exposed under getAppConfig() while the field is remoteConfigManagerProvider; both go to
        // the parent's getAppConfig().
        return remoteConfigManagerProvider.get();
    }

    @Override
    public Maybe<Location> getLastKnownLocation() {
        return locationMaybeProvider.get();
    }

    @Override
    public StateRelay getStateRelay() {
        return stateRelayProvider.get();
    }

    @Override
    public WalletRepository getWalletRepository() {
        return walletRepositoryProvider.get();
    }

    @Override
    public TransactionGroupsRepository getTransactionGroupsRepository() {
        return transactionGroupsRepositoryProvider.get();
    }

    @Override
    public CarRepository getCarRepository() {
        return carRepositoryProvider.get();
    }

    @Override
    public SettingsRepository getSettingsRepository() {
        return settingsRepositoryProvider.get();
    }

    @Override
    public TripRepository getTripRepository() {
        return tripRepositoryProvider.get();
    }

    @Override
    public HistoryRepository getHistoryRepository() {
        return historyRepositoryProvider.get();
    }

    @Override
    public TripFeedRepository getFeedRepository() {
        return feedProvider.get();
    }

    @Override
    public UnreadCountRepository getChatService() {
        // Returns the UnreadCountRepository the parent exposes as getChatService().
        return unreadCountRepositoryProvider.get();
    }

    @Override
    public FavoritePlaceRepository getPlacesStore() {
        return favoritePlaceRepositoryProvider.get();
    }

    @Override
    public DriveService getDriveService() {
        return driveServiceProvider.get();
    }

    @Override
    public UserSessionManager getUserSession() {
        return userSessionProvider.get();
    }

    @Override
    public PushNotificationStore getNotificationService() {
        return notificationServiceProvider.get();
    }

    @Override
    public Context getAppContext() {
        // Returns the getAppContext() binding; getContext() further down returns the other Context
        // binding.
        return applicationContextProvider.get();
    }

    @Override
    public ApolloClient getApolloClient() {
        return apolloClientProvider.get();
    }

    @Override
    public SharedPreferences getSharedPreferences() {
        return sharedPreferencesProvider.get();
    }

    @Override
    public AuthenticationManager getNetworkClient() {
        // Named getNetworkClient but returns the AuthenticationManager binding.
        return authenticationManagerProvider.get();
    }

    @Override
    public PlacesService getPlacesService() {
        return placesServiceProvider.get();
    }

    @Override
    public CommonDataSource getRoutesDataSource() {
        // Returns the CommonDataSource the parent exposes as getRoutesDataSource().
        return commonDataSourceProvider.get();
    }

    @Override
    public BehaviorSubject<String> getTokenSubject() {
        // The subject is whatever the parent returns; this getter adds no caching.
        return stringSubjectProvider.get();
    }

    @Override
    public AppLifecycleObserver getLifecycleObserver() {
        return appLifecycleObserverProvider.get();
    }

    @Override
    public NotificationJobCreator getJobCreator() {
        return notificationJobCreatorProvider.get();
    }

    @Override
    public GooglePlacesApi getGooglePlacesApi() {
        return googlePlacesApiProvider.get();
    }

    @Override
    public String getBaseUrl() {
        return baseUrlProvider.get();
    }

    @Override
    public ReferralRepository getReferralManager() {
        return referralProvider.get();
    }

    /**
     * Fills App's fields from appMembersInjector. logoutManagerProvider creates a new
     * LogoutManager on every call, because it is not scoped.
     */
    @Override
    public void inject(App app) {
        appMembersInjector.injectMembers(app);
    }

    @Override
    public void inject(WunderFirebaseMessagingService service) {
        // Fills the service's fields with the notification store, state relay and unread counts.
        firebaseMembersInjector.injectMembers(service);
    }

    @Override
    public void inject(UnsupportedVersionActivity activity) {
        // Fills the activity with the remote config manager only.
        unsupportedVersionMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(NotificationDismissedReceiver receiver) {
        // Fills the receiver with the notification store only.
        notificationDismissedMembersInjector.injectMembers(receiver);
    }

    @Override
    public void inject(DriveActivity activity) {
        // Fills the activity's presenter, location, map controller and markers. Markers come from
        // an unscoped factory, so each injection asks for them again.
        driveActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public DrivePresenter getDrivePresenter() {
        // Delegates to the parent through drivePresenterProvider; no presenter is created in this
        // class.
        return drivePresenterProvider.get();
    }

    @Override
    public Context getContext() {
        // Returns the getContext() binding, the one the dismiss sheet and map markers use.
        return contextProvider.get();
    }

    @Override
    public MapController getMapController() {
        return mapControllerProvider.get();
    }

    @Override
    public void inject(DriveDetailsFragment header) {
        // The first injection of either fragment type creates the shared DriveDetailsAdapter;
        // presenters and the dismiss sheet come from unscoped factories on every injection.
        bookHandlerMembersInjector.injectMembers(header);
    }

    /**
     * Injects only the scoped DriveDetailsAdapter, the same instance inject(DriveDetailsFragment)
     * hands out.
     */
    @Override
    public void inject(ExpandedCardsListDialogFragment detail) {
        bookUMembersInjector.injectMembers(detail);
    }

    /**
     * Collects the two inputs initialize() reads. Both setters reject null, and build() validates
     * the parent.
     */
    public static final class Builder {
        /**
         * Left null unless driveBookModule() is called; build() then substitutes a new BookModule.
         */
        private BookModule bookModule;
        /**
         * Required. build() throws when it is still null, and every forwarding provider reads it.
         */
        private DriveComponent parentComponent;

        private Builder() {
        }

        /**
         * Returns the component as BookCardListener, so callers see only the interface methods.
         */
        public BookCardListener build() {
            // The default is set before the parent check. A failed build() still leaves a default
            // module in the builder, and a later successful build() reuses it.
            if (bookModule == null) {
                this.bookModule = new BookModule();
            }
            if (parentComponent == null) {
                // IllegalStateException, not NullPointerException, because the setter can reject
                // null but cannot force the caller to call it.
                throw new IllegalStateException(DriveComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerDriveBookComponent(this);
        }

        public Builder driveBookModule(BookModule bookModule) {
            // Null throws NullPointerException right away, so an explicit null never reaches
            // build()'s default. A second call replaces the module.
            this.bookModule = Preconditions.checkNotNull(bookModule);
            return this;
        }

        public Builder parentComponent(DriveComponent parentComponent) {
            // Null throws NullPointerException here. The value stays in the builder, so repeated
            // build() calls share this parent.
            this.parentComponent = Preconditions.checkNotNull(parentComponent);
            return this;
        }
    }
}
