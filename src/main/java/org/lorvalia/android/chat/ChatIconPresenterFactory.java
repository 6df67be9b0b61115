/*
 * Creates a ChatIconPresenter per get(). createPresenter draws a Scheduler and an
 * UnreadCountRepository from their providers and passes them to the constructor in that order. It
 * then runs the members injector on the new presenter before returning it. The three providers are
 * fixed at construction, and create is a static shortcut to the constructor.
 */
package org.lorvalia.android.chat;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import io.reactivex.Scheduler;

import javax.inject.Provider;

import org.lorvalia.android.chat.service.UnreadCountRepository;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ChatIconPresenterFactory implements Factory<ChatIconPresenter> {
    private final MembersInjector<ChatIconPresenter> membersInjector;
    private final Provider<Scheduler> schedulerProvider;
    private final Provider<UnreadCountRepository> chatServiceProvider;

    // The asserts guard against null providers only when assertions are enabled at runtime.
    public ChatIconPresenterFactory(MembersInjector<ChatIconPresenter> membersInjector, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert schedulerProvider != null;
        this.schedulerProvider = schedulerProvider;
        assert chatServiceProvider != null;
        this.chatServiceProvider = chatServiceProvider;
    }

    @Override
    public ChatIconPresenter get() {
        return createPresenter();
    }

    public static Factory<ChatIconPresenter> create(MembersInjector<ChatIconPresenter> membersInjector, Provider<Scheduler> schedulerProvider, Provider<UnreadCountRepository> chatServiceProvider) {
        return new ChatIconPresenterFactory(membersInjector, schedulerProvider, chatServiceProvider);
    }

    // Providers are asked in argument order, scheduler first, so if the repository provider
    // throws, a scheduler has already been fetched.
    public ChatIconPresenter createPresenter() {
        return MembersInjectors.injectMembers(membersInjector, new ChatIconPresenter(schedulerProvider.get(), chatServiceProvider.get()));
    }
}
