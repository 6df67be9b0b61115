/*
 * Supplies MessageSender instances: each get() calls createHelper, which builds a new
 * MessageSender around whatever Context the provider returns at that moment.
 */
package org.lorvalia.android.chat;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ChatHelperFactory implements Factory<MessageSender> {
    private final Provider<Context> contextProvider;

    public ChatHelperFactory(Provider<Context> contextProvider) {
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public MessageSender get() {
        return createHelper();
    }

    public static Factory<MessageSender> create(Provider<Context> contextProvider) {
        return new ChatHelperFactory(contextProvider);
    }

    // Nothing is cached here, so two get() calls give two distinct senders.
    public MessageSender createHelper() {
        return new MessageSender(contextProvider.get());
    }
}
