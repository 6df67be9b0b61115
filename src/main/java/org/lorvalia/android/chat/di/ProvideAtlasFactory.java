/*
 * Turns ChatModule.provideAtlasUtil() into a Util factory. Each get() calls the module method
 * again and throws a NullPointerException with a fixed message if it returns null, so whether
 * instances repeat depends on that module method.
 */
package org.lorvalia.android.chat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.calroto.atlas.util.Util;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProvideAtlasFactory implements Factory<Util> {
    private final ChatModule module;

    public ProvideAtlasFactory(ChatModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Util get() {
        return provideAtlas();
    }

    public static Factory<Util> create(ChatModule module) {
        return new ProvideAtlasFactory(module);
    }

    public Util provideAtlas() {
        return Preconditions.checkNotNull(module.provideAtlasUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
