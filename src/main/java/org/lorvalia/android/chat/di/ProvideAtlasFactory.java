package org.lorvalia.android.chat.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.calroto.atlas.util.b_2;

/**
 * Calls ChatModule.provideAtlasUtil on every get(). A null result throws a NullPointerException
 * here instead of reaching callers.
 */
@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ProvideAtlasFactory implements Factory<b_2> {
    private final ChatModule module;

    public ProvideAtlasFactory(ChatModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public b_2 get() {
        return provideAtlas();
    }

    public static Factory<b_2> create(ChatModule module) {
        return new ProvideAtlasFactory(module);
    }

    public b_2 provideAtlas() {
        return Preconditions.checkNotNull(module.provideAtlasUtil(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
