/*
 * Wires the chat screens' object graph. The Builder takes a required AppComponent and an optional
 * ChatModule, and build() creates the component, whose initialize step turns them into a chain of
 * providers and members injectors. AppComponent accessors are wrapped in small Provider adapters,
 * presenter factories are stacked on those, and activity or fragment injectors on the factories.
 * The three inject methods only delegate to the matching injector, which asks its providers for
 * objects on each call. The adapters and presenter factories here keep no cached result.
 */
package org.lorvalia.android.chat.di;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.calroto.atlas.util.Util;

import org.lorvalia.android.SessionManager_Factory;
import org.lorvalia.android.StartupRouter;
import org.lorvalia.android.chat.ChatHelperFactory;
import org.lorvalia.android.chat.ConversationActivity;
import org.lorvalia.android.chat.ConversationActivityMembersInjector;
import org.lorvalia.android.chat.ConversationListFragment;
import org.lorvalia.android.chat.ConversationListFragmentMembersInjector;
import org.lorvalia.android.chat.ConversationListPresenter;
import org.lorvalia.android.chat.ConversationListPresenterFactory;
import org.lorvalia.android.chat.ConversationPresenter;
import org.lorvalia.android.chat.ConversationPresenterFactory;
import org.lorvalia.android.chat.MessageSender;
import org.lorvalia.android.chat.ShareViaWunderActivity;
import org.lorvalia.android.chat.ShareViaWunderActivityMembersInjector;
import org.lorvalia.android.chat.ShareViaWunderPresenter;
import org.lorvalia.android.chat.ShareViaWunderPresenterFactory;
import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.auth.LayerAuthManager;
import org.lorvalia.android.common.repository.store.StateRelay;
import org.lorvalia.android.di.AppComponent;
import org.lorvalia.android.network.AuthenticationManager;
import org.lorvalia.android.user.di.UserSessionManager;

public final class DaggerChatComponent implements ChatComponent {
    private Provider<LayerAuthManager> layerAuthManagerProvider;

    private Provider<Context> contextProvider;

    /**
     * Shared by both conversation presenter factories; each get() calls
     * ChatModule.provideFcmSimulator with the current app Context.
     */
    private Provider<Function0<Unit>> callbackProvider;

    private Provider<Scheduler> schedulerProvider;

    private Provider<UnreadCountRepository> chatServiceProvider;

    private Provider<ConversationListPresenter> conversationListPresenterProvider;

    private MembersInjector<ConversationListFragment> conversationListFragmentMembersInjector;

    private Provider<ConversationPresenter> conversationPresenterProvider;

    private MembersInjector<ConversationActivity> conversationActivityMembersInjector;

    /**
     * Feeds only the share presenter factory; it is built from contextProvider, so each
     * MessageSender wraps the app Context.
     */
    private Provider<MessageSender> messageSenderProvider;

    private Provider<Util> atlasProvider;

    private Provider<ShareViaWunderPresenter> shareViaWunderPresenterProvider;

    private Provider<AuthenticationManager> networkProvider;

    private Provider<UserSessionManager> userProvider;

    private Provider<StateRelay> stateRelayProvider;

    private Provider<StartupRouter> startupRouterProvider;

    private MembersInjector<ShareViaWunderActivity> shareViaWunderActivityMembersInjector;

    /**
     * The builder is read only during initialize; the component keeps its providers, not the
     * builder.
     */
    private DaggerChatComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters: each create call captures the provider objects passed in, so a provider must
     * be assigned before any factory that uses it, for example contextProvider before the callback
     * and message-sender factories. Moving a line above its inputs would capture a still-null
     * field.
     */
    private void initialize(final Builder builder) {
        this.layerAuthManagerProvider = new DependencyProvider(builder.appComponent);
        this.contextProvider = new ContextProvider(builder.appComponent);
        // The callback factory receives builder.chatModule, which build() has already replaced
        // with a new ChatModule if none was set, so the module is not null here.
        this.callbackProvider = ProvideCallbackFactory.create(builder.chatModule, contextProvider);
        this.schedulerProvider = new SchedulerProvider(builder.appComponent);
        this.chatServiceProvider = new ChatServiceProvider(builder.appComponent);
        // The noOp injector passes the presenter back with no field injection beyond its
        // constructor arguments.
        this.conversationListPresenterProvider = ConversationListPresenterFactory.create(
                MembersInjectors.<ConversationListPresenter>noOp(), layerAuthManagerProvider, callbackProvider, schedulerProvider, chatServiceProvider);
        this.conversationListFragmentMembersInjector = ConversationListFragmentMembersInjector.create(conversationListPresenterProvider);
        // Reuses the same four providers as the list presenter, so both presenters receive
        // dependencies from identical sources; only the built type differs.
        this.conversationPresenterProvider = ConversationPresenterFactory.create(
                MembersInjectors.<ConversationPresenter>noOp(), layerAuthManagerProvider, callbackProvider, schedulerProvider, chatServiceProvider);
        this.conversationActivityMembersInjector = ConversationActivityMembersInjector.create(conversationPresenterProvider);
        // MessageSender and Util are unscoped here, so every ShareViaWunderPresenter receives its
        // own instances.
        this.messageSenderProvider = ChatHelperFactory.create(contextProvider);
        this.atlasProvider = ProvideAtlasFactory.create(builder.chatModule);
        this.shareViaWunderPresenterProvider = ShareViaWunderPresenterFactory.create(
                MembersInjectors.<ShareViaWunderPresenter>noOp(), layerAuthManagerProvider, messageSenderProvider, atlasProvider, schedulerProvider);
        // These three adapters are used only to build the StartupRouter provider below.
        this.networkProvider = new NetworkProvider(builder.appComponent);
        this.userProvider = new UserProvider(builder.appComponent);
        this.stateRelayProvider = new RepositoryProvider(builder.appComponent);
        // The StartupRouter comes from SessionManager_Factory, built from the network,
        // user-session and state-relay providers. It feeds the share activity's delegator
        // field.
        this.startupRouterProvider = SessionManager_Factory.create(networkProvider, userProvider, stateRelayProvider);
        // The share activity injector takes both the presenter and router providers, so one inject
        // call triggers a presenter build and a router request.
        this.shareViaWunderActivityMembersInjector = ShareViaWunderActivityMembersInjector.create(shareViaWunderPresenterProvider, startupRouterProvider);
    }

    @Override
    public void inject(ConversationListFragment fragment) {
        conversationListFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ConversationActivity activity) {
        conversationActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ShareViaWunderActivity activity) {
        shareViaWunderActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        /**
         * Optional. This Builder has no setter for it, so build() always supplies a default
         * ChatModule.
         */
        private ChatModule chatModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The default module is created before appComponent is checked. Calling build() twice on
         * one Builder yields two separate components that share the same module and AppComponent.
         */
        public ChatComponent build() {
            if (chatModule == null) {
                this.chatModule = new ChatModule();
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerChatComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null immediately via Preconditions.checkNotNull, so the
            // IllegalStateException in build() fires only when this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Adapts AppComponent.getLayerAuthManager() to a LayerAuthManager provider. The component method
     * is called on every get(), and nothing is cached.
     */
    private static class DependencyProvider implements Provider<LayerAuthManager> {
        private final AppComponent appComponent;

        DependencyProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LayerAuthManager get() {
            return provideDependency();
        }

        public LayerAuthManager provideDependency() {
            // A null from getLayerAuthManager() becomes a NullPointerException carrying this
            // message, raised inside whichever factory is building a presenter.
            return Preconditions.checkNotNull(appComponent.getLayerAuthManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Wraps getAppContext(). Preconditions.checkNotNull throws a NullPointerException with the
     * given message if the AppComponent returns null, and this check runs on every get().
     */
    private static class ContextProvider implements Provider<Context> {
        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Context get() {
            return provideContext();
        }

        public Context provideContext() {
            return Preconditions.checkNotNull(appComponent.getAppContext(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * The Scheduler from getUiScheduler() is shared by all three presenter factories, which observe
     * on it.
     */
    private static class SchedulerProvider implements Provider<Scheduler> {
        private final AppComponent appComponent;

        SchedulerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Scheduler get() {
            return provideScheduler();
        }

        public Scheduler provideScheduler() {
            // A null scheduler is caught here, while a presenter is being built, instead of being
            // passed into its constructor.
            return Preconditions.checkNotNull(appComponent.getUiScheduler(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getChatService() into an UnreadCountRepository provider used by both conversation
     * presenter factories.
     */
    private static class ChatServiceProvider implements Provider<UnreadCountRepository> {
        private final AppComponent appComponent;

        ChatServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UnreadCountRepository get() {
            return provideChatService();
        }

        public UnreadCountRepository provideChatService() {
            return Preconditions.checkNotNull(appComponent.getChatService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getNetworkClient() as an AuthenticationManager provider for the StartupRouter
     * factory.
     */
    private static class NetworkProvider implements Provider<AuthenticationManager> {
        private final AppComponent appComponent;

        NetworkProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AuthenticationManager get() {
            return provideNetwork();
        }

        public AuthenticationManager provideNetwork() {
            return Preconditions.checkNotNull(appComponent.getNetworkClient(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Adapts getUserSession() as the UserSessionManager input to the StartupRouter factory.
     */
    private static class UserProvider implements Provider<UserSessionManager> {
        private final AppComponent appComponent;

        UserProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserSessionManager get() {
            return provideUser();
        }

        public UserSessionManager provideUser() {
            return Preconditions.checkNotNull(appComponent.getUserSession(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * getStateRelay() is called on each get(). Its result goes to SessionManager_Factory as a
     * StateRelay.
     */
    private static class RepositoryProvider implements Provider<StateRelay> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public StateRelay get() {
            return provideRepository();
        }

        public StateRelay provideRepository() {
            // A null StateRelay from the AppComponent throws here, whenever the StartupRouter
            // factory asks for it.
            return Preconditions.checkNotNull(appComponent.getStateRelay(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
