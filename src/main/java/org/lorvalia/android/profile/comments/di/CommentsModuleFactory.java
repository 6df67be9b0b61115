/*
 * Supplies the ProfileCommentsArgument for the comments screen by reading it from
 * InjectorHolder.getInjector() each time get() is called.
 */
package org.lorvalia.android.profile.comments.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.lorvalia.android.profile.comments.ProfileCommentsArgument;

public final class CommentsModuleFactory implements Factory<ProfileCommentsArgument> {
    private final InjectorHolder module;

    public CommentsModuleFactory(InjectorHolder module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ProfileCommentsArgument get() {
        // get() only delegates to createArgument(), so the same null check applies whether this is
        // used as a Provider or called directly.
        return createArgument();
    }

    public static Factory<ProfileCommentsArgument> create(InjectorHolder module) {
        return new CommentsModuleFactory(module);
    }

    public ProfileCommentsArgument createArgument() {
        // A null from getInjector() becomes a NullPointerException with this message, so a null
        // argument never reaches the presenter through this path.
        return Preconditions.checkNotNull(module.getInjector(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
