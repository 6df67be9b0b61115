/*
 * Builds the account screen's object graph from one AppComponent. Builder collects that component,
 * build() creates this class, and the constructor runs initialize once to create every Provider
 * field in dependency order. inject then passes an AccountActivity to the members injector at the
 * end of that chain. Most providers are small inner classes that call a single AppComponent getter
 * each time get() runs. The others are factories that combine earlier providers: a pattern into an
 * email validator, an Apollo client and a state relay into the signup service, ten sources into
 * LogoutManager, and six providers into AccountPresenter.
 */
package org.lorvalia.android.settings.account.component;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import java.util.regex.Pattern;

import javax.inject.Provider;

import org.lorvalia.android.common.EmailValidator;
import org.lorvalia.android.common.PatternValidatorFactory;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.repository.HistoryRepository;
import org.lorvalia.android.common.repository.WalletRepository;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.analytics.AnalyticsTracker;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.feed.TripFeedRepository;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.network.ErrorMapper;
import org.lorvalia.android.network.RepositoryFactory;
import org.lorvalia.android.notifications.service.PushNotificationStore;
import org.lorvalia.android.onboarding.signup.service.SignUpService;
import org.lorvalia.android.onboarding.signup.service.SignupServiceFactory;
import org.lorvalia.android.referral.ReferralRepository;
import org.lorvalia.android.settings.account.AccountActivity;
import org.lorvalia.android.settings.account.AccountActivityMembersInjector;
import org.lorvalia.android.settings.account.AccountPresenter;
import org.lorvalia.android.settings.account.AccountPresenterFactory;
import org.lorvalia.android.settings.account.data.AccountDataFactory;
import org.lorvalia.android.settings.account.data.LogoutManager;
import org.lorvalia.android.settings.car.data.CarRepository;
import org.lorvalia.android.settings.places.data.FavoritePlaceRepository;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerAccountComponent implements AccountInjector {
    private Provider<UserSessionManager> userSessionManagerProvider;
    private Provider<Scheduler> schedulerProvider;
    private Provider<Pattern> patternProvider;
    private Provider<EmailValidator> emailValidatorProvider;
    private Provider<com.apollographql.apollo.ApolloClient> apolloClientProvider;
    private Provider<StateRelay> stateRelayProvider;
    private Provider<ErrorMapper> errorMapperProvider;
    private Provider<SignUpService> signUpServiceProvider;
    private Provider<AnalyticsTracker> analyticsProvider;
    private Provider<AuthenticationManager> authenticationManagerProvider;
    private Provider<PushNotificationStore> pushNotificationStoreProvider;
    private Provider<CarRepository> carRepositoryProvider;
    private Provider<HistoryRepository> historyRepositoryProvider;
    private Provider<TripFeedRepository> tripFeedRepositoryProvider;
    private Provider<WalletRepository> walletRepositoryProvider;
    private Provider<FavoritePlaceRepository> favoritePlaceRepositoryProvider;
    private Provider<LayerAuthManager> layerAuthManagerProvider;
    private Provider<ReferralRepository> referralRepositoryProvider;
    private Provider<LogoutManager> logoutManagerProvider;
    /**
     * The last factory in the chain; accountActivityInjector reads the presenter from it.
     */
    private Provider<AccountPresenter> accountPresenterProvider;
    /**
     * The only field that inject uses; every other provider is reached through it.
     */
    private MembersInjector<AccountActivity> accountActivityInjector;

    /**
     * Only Builder.build reaches this constructor, and build has already rejected a missing
     * appComponent. The assert checks only when JVM assertions are enabled.
     */
    private DaggerAccountComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    /**
     * Each call returns a new Builder with no appComponent set; builders share nothing.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here. Each factory receives provider fields as arguments, and an unassigned
     * field is still null when it is passed. For example, emailValidatorProvider needs
     * patternProvider, which is assigned on the line just before it.
     */
    private void initialize(final Builder builder) {


        // Creating these wrappers only stores appComponent. Its getters are first called when a
        // provider's get() runs, not while initialize builds the graph.
        this.userSessionManagerProvider = new UserProvider(builder.appComponent);
        this.schedulerProvider = new SchedulerProvider(builder.appComponent);
        this.patternProvider = new PatternProvider(builder.appComponent);
        this.emailValidatorProvider = PatternValidatorFactory.create(patternProvider);
        this.apolloClientProvider = new ApolloClientProvider(builder.appComponent);
        this.stateRelayProvider = new RepositoryAdapterProvider(builder.appComponent);
        this.errorMapperProvider = RepositoryFactory.create(stateRelayProvider);
        // Both apolloClientProvider and errorMapperProvider must already be assigned at this
        // point.
        this.signUpServiceProvider =
                SignupServiceFactory.create(apolloClientProvider, errorMapperProvider);
        this.analyticsProvider = new AnalyticsProvider(builder.appComponent);
        // The nine providers from here to referralRepositoryProvider are used only as arguments to
        // AccountDataFactory below. Together with userSessionManagerProvider they make its ten
        // inputs.
        this.authenticationManagerProvider = new NetworkProvider(builder.appComponent);
        this.pushNotificationStoreProvider = new NotificationsServiceProvider(builder.appComponent);
        this.carRepositoryProvider = new CarDataProvider(builder.appComponent);
        this.historyRepositoryProvider = new CommonRepositoryProvider(builder.appComponent);
        this.tripFeedRepositoryProvider = new FeedProvider(builder.appComponent);
        this.walletRepositoryProvider = new RepositoryHolderProvider(builder.appComponent);
        this.favoritePlaceRepositoryProvider = new PlacesDataProvider(builder.appComponent);
        this.layerAuthManagerProvider = new ConfigProvider(builder.appComponent);
        this.referralRepositoryProvider = new ReferralProvider(builder.appComponent);
        // All ten argument types differ, so a wrong order fails to compile instead of silently
        // swapping dependencies. userSessionManagerProvider is the same instance that is handed to
        // the presenter below.
        this.logoutManagerProvider =
                AccountDataFactory.create(
                        authenticationManagerProvider,
                        userSessionManagerProvider,
                        pushNotificationStoreProvider,
                        carRepositoryProvider,
                        historyRepositoryProvider,
                        tripFeedRepositoryProvider,
                        walletRepositoryProvider,
                        favoritePlaceRepositoryProvider,
                        layerAuthManagerProvider,
                        referralRepositoryProvider);
        // MembersInjectors.noOp() is Dagger's injector that does nothing, so the presenter gets
        // its dependencies only through the six providers passed after it. logoutManagerProvider
        // must already be assigned here.
        this.accountPresenterProvider =
                AccountPresenterFactory.create(
                        MembersInjectors.noOp(),
                        userSessionManagerProvider,
                        schedulerProvider,
                        emailValidatorProvider,
                        signUpServiceProvider,
                        analyticsProvider,
                        logoutManagerProvider);
        // The last step, because it needs accountPresenterProvider. Everything assigned above is
        // reached from here.
        this.accountActivityInjector = AccountActivityMembersInjector.create(accountPresenterProvider);
    }

    @Override
    public void inject(AccountActivity target) {
        // Forwards to the injector built last in initialize. The AppComponent-backed providers in
        // the chain are asked for their values only when get() is called on them, not when the
        // component is built.
        accountActivityInjector.injectMembers(target);
    }

    /**
     * Like every inner provider class below, it stores the AppComponent and calls one of its
     * getters on each get(). A null result becomes a NullPointerException carrying the message
     * shown, so callers never receive null from it.
     */
    private static class ReferralProvider implements Provider<ReferralRepository> {
        private final AppComponent appComponent;

        ReferralProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ReferralRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getReferralManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies layerAuthManagerProvider, one of the ten inputs to AccountDataFactory.
     */
    private static class ConfigProvider implements Provider<LayerAuthManager> {
        private final AppComponent appComponent;

        ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LayerAuthManager get() {
            return Preconditions.checkNotNull(
                    appComponent.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies favoritePlaceRepositoryProvider, used only by AccountDataFactory.
     */
    private static class PlacesDataProvider implements Provider<FavoritePlaceRepository> {
        private final AppComponent appComponent;

        PlacesDataProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public FavoritePlaceRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getPlacesStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies walletRepositoryProvider, used only by AccountDataFactory.
     */
    private static class RepositoryHolderProvider implements Provider<WalletRepository> {
        private final AppComponent appComponent;

        RepositoryHolderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public WalletRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getWalletRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies tripFeedRepositoryProvider, used only by AccountDataFactory.
     */
    private static class FeedProvider implements Provider<TripFeedRepository> {
        private final AppComponent appComponent;

        FeedProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public TripFeedRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getFeedRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies historyRepositoryProvider, used only by AccountDataFactory.
     */
    private static class CommonRepositoryProvider implements Provider<HistoryRepository> {
        private final AppComponent appComponent;

        CommonRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public HistoryRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getHistoryRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies carRepositoryProvider, used only by AccountDataFactory.
     */
    private static class CarDataProvider implements Provider<CarRepository> {
        private final AppComponent appComponent;

        CarDataProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CarRepository get() {
            return Preconditions.checkNotNull(
                    appComponent.getCarRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies pushNotificationStoreProvider, used only by AccountDataFactory.
     */
    private static class NotificationsServiceProvider implements Provider<PushNotificationStore> {
        private final AppComponent appComponent;

        NotificationsServiceProvider(AppComponent appComponent) {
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
     * Supplies authenticationManagerProvider, the first argument AccountDataFactory receives.
     */
    private static class NetworkProvider implements Provider<AuthenticationManager> {
        private final AppComponent appComponent;

        NetworkProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AuthenticationManager get() {
            return Preconditions.checkNotNull(
                    appComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies analyticsProvider, which goes only to AccountPresenterFactory.
     */
    private static class AnalyticsProvider implements Provider<AnalyticsTracker> {
        private final AppComponent appComponent;

        AnalyticsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AnalyticsTracker get() {
            return Preconditions.checkNotNull(
                    appComponent.getAnalyticsTracker(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Feeds stateRelayProvider, which RepositoryFactory turns into the ErrorMapper that the signup
     * service receives.
     */
    private static class RepositoryAdapterProvider implements Provider<StateRelay> {
        private final AppComponent appComponent;

        RepositoryAdapterProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public StateRelay get() {
            return Preconditions.checkNotNull(
                    appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Its client goes only to SignupServiceFactory in initialize.
     */
    private static class ApolloClientProvider implements Provider<com.apollographql.apollo.ApolloClient> {
        private final AppComponent appComponent;

        ApolloClientProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public com.apollographql.apollo.ApolloClient get() {
            return Preconditions.checkNotNull(
                    appComponent.getApolloClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Source of the Pattern that PatternValidatorFactory receives through patternProvider.
     */
    private static class PatternProvider implements Provider<Pattern> {
        private final AppComponent appComponent;

        PatternProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Pattern get() {
            return Preconditions.checkNotNull(
                    appComponent.getEmailPattern(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SchedulerProvider implements Provider<Scheduler> {
        private final AppComponent appComponent;

        SchedulerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * The scheduler is returned exactly as AppComponent's getUiScheduler gives it.
         */
        @Override
        public Scheduler get() {
            return Preconditions.checkNotNull(
                    appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Its provider goes to both AccountDataFactory and AccountPresenterFactory. Each get() asks
     * AppComponent again, so whether both receive the same UserSessionManager depends on what
     * getUserSession returns.
     */
    private static class UserProvider implements Provider<UserSessionManager> {
        private final AppComponent appComponent;

        UserProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserSessionManager get() {
            return Preconditions.checkNotNull(
                    appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * appComponent is the only input. build() may be called more than once; each call returns a
     * separate component, and all of them read the same AppComponent.
     */
    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public AccountInjector build() {
            // Checked at build time, because a caller may never call appComponent(...). Without
            // this check, initialize would wrap a null component and fail only when a provider's
            // get() first ran.
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerAccountComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null immediately. A second call replaces the component set by the first.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
