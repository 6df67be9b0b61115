/*
 * Builds a ConversationListPresenter on each get() from four providers: a LayerAuthManager, a
 * no-argument Kotlin callback returning Unit, a Scheduler and an UnreadCountRepository.
 * createPresenter fetches them in that order, constructs the presenter, and passes it through the
 * members injector, which returns the same instance. In DaggerChatComponent the injector is a
 * no-op. The same four providers also feed ConversationPresenterFactory, so both presenters draw
 * their dependencies from the same sources.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.lorvalia.android.chat.service.UnreadCountRepository;
import org.lorvalia.android.common.auth.LayerAuthManager;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ConversationListPresenterFactory implements Factory<ConversationListPresenter> {
    private final MembersInjector<ConversationListPresenter> membersInjector;
    private final Provider<LayerAuthManager> layerAuthManagerProvider;
    // Function0<Unit> is the Kotlin view of a () -> Unit function; the chat component binds it
    // through ProvideCallbackFactory.
    private final Provider<Function0<Unit>> callbackProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<UnreadCountRepository> chatServiceProvider;

    public ConversationListPresenterFactory(MembersInjector<ConversationListPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<Function0<Unit>> callbackProvider, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert layerAuthManagerProvider != null;
        this.layerAuthManagerProvider = layerAuthManagerProvider;
        assert callbackProvider != null;
        this.callbackProvider = callbackProvider;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert chatServiceProvider != null;
        this.chatServiceProvider = chatServiceProvider;
    }

    @Override
    public ConversationListPresenter get() {
        return createPresenter();
    }

    public static Factory<ConversationListPresenter> create(MembersInjector<ConversationListPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<Function0<Unit>> callbackProvider, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
        return new ConversationListPresenterFactory(membersInjector, layerAuthManagerProvider, callbackProvider, schedulerProvider, chatServiceProvider);
    }

    public ConversationListPresenter createPresenter() {
        // Each call fetches all four dependencies anew. If any provider throws, no presenter is
        // built and the exception propagates out of get().
        return MembersInjectors.injectMembers(membersInjector, new ConversationListPresenter(layerAuthManagerProvider.get(), callbackProvider.get(), schedulerProvider.get(), chatServiceProvider.get()));
    }
}
