package org.lorvalia.android.chat.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.e_2;

/**
 * Wraps ChatModule.provideFcmSimulator. Each get() fetches the Context first, then calls the
 * module method.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProvideCallbackFactory implements Factory<kotlin.jvm.a.a_2<e_2>> {
    private final ChatModule module;
    private final Provider<Context> contextProvider;

    public ProvideCallbackFactory(ChatModule module, Provider<Context> contextProvider) {
        assert module != null;
        this.module = module;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public kotlin.jvm.a.a_2<e_2> get() {
        return provideCallback();
    }

    public static Factory<kotlin.jvm.a.a_2<e_2>> create(ChatModule module, Provider<Context> contextProvider) {
        return new ProvideCallbackFactory(module, contextProvider);
    }

    public kotlin.jvm.a.a_2<e_2> provideCallback() {
        // A null from the module method is rejected here, so consumers of the callback never
        // receive null.
        return Preconditions.checkNotNull(module.provideFcmSimulator(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
