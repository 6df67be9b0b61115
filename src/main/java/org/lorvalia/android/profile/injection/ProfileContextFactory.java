/*
 * Supplies the profile screen's Context for dependency injection by asking a ContextHolder. get()
 * delegates to provideContext, which rejects a null Context with NullPointerException. The profile
 * component obtains this factory through create from its builder's ContextHolder.
 */
package org.lorvalia.android.profile.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileContextFactory implements Factory<Context> {
  private final ContextHolder profileModule;

  public ProfileContextFactory(ContextHolder profileModule) {  
    assert profileModule != null;
    this.profileModule = profileModule;
  }

  @Override
  public Context get() {  
    return provideContext();
  }

  public Context provideContext() {
    // Each call asks the holder again, so a Context changed in the holder after wiring reaches
    // later injections.
    return Preconditions.checkNotNull(
        profileModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(ContextHolder profileModule) {
    return new ProfileContextFactory(profileModule);
  }
}
