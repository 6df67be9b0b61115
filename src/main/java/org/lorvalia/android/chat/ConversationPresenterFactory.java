/*
 * Mirrors ConversationListPresenterFactory for ConversationPresenter. Each get() pulls a
 * LayerAuthManager, a Kotlin Function0<Unit> callback, a Scheduler and an UnreadCountRepository
 * from their providers. It builds a new presenter and runs the members injector on it before
 * returning it. DaggerChatComponent passes a no-op injector and the providers it shares with the
 * list presenter factory, and the resulting provider feeds ConversationActivityMembersInjector.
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
public final class ConversationPresenterFactory implements Factory<ConversationPresenter> {
    private final MembersInjector<ConversationPresenter> membersInjector;
    private final Provider<LayerAuthManager> layerAuthManagerProvider;
    private final Provider<Function0<Unit>> callbackProvider;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<UnreadCountRepository> chatServiceProvider;

    // Each assert checks one provider for null, but only when assertions are enabled; with them
    // off, a null is stored and surfaces as a NullPointerException in createPresenter.
    public ConversationPresenterFactory(MembersInjector<ConversationPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<Function0<Unit>> callbackProvider, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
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
    public ConversationPresenter get() {
        return createPresenter();
    }

    // create only forwards to the constructor, so both paths take the providers in the same order.
    public static Factory<ConversationPresenter> create(MembersInjector<ConversationPresenter> membersInjector, Provider<LayerAuthManager> layerAuthManagerProvider, Provider<Function0<Unit>> callbackProvider, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
        return new ConversationPresenterFactory(membersInjector, layerAuthManagerProvider, callbackProvider, schedulerProvider, chatServiceProvider);
    }

    public ConversationPresenter createPresenter() {
        // Nothing is cached: every call yields a distinct ConversationPresenter, even when the
        // providers return shared dependencies.
        return MembersInjectors.injectMembers(membersInjector, new ConversationPresenter(layerAuthManagerProvider.get(), callbackProvider.get(), schedulerProvider.get(), chatServiceProvider.get()));
    }
}
