/*
 * Supplies a Kotlin Function0<Unit> callback by calling ChatModule.provideFcmSimulator with the
 * Context current at each get(), and a null result becomes a NullPointerException. The module and
 * context provider are fixed at construction. DaggerChatComponent uses this factory for the
 * callback given to both conversation presenters.
 */
package org.lorvalia.android.chat.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProvideCallbackFactory implements Factory<Function0<Unit>> {
    private final ChatModule module;
    private final Provider<Context> contextProvider;

    public ProvideCallbackFactory(ChatModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public Function0<Unit> get() {
        return provideCallback();
    }

    public static Factory<Function0<Unit>> create(ChatModule module, Provider<Context> contextProvider) {
        return new ProvideCallbackFactory(module, contextProvider);
    }

    public Function0<Unit> provideCallback() {
        // The Context is fetched before the module call, so a failing context provider stops the
        // module from being invoked.
        return Preconditions.checkNotNull(module.provideFcmSimulator(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
