/*
 * Builds a ProfileAdapter on demand for dependency injection. Each get() takes a Context from the
 * context provider, constructs a new adapter with it, and passes it through the members injector
 * before returning it. The profile component obtains this factory through create and hands it to
 * the activity injector.
 */
package org.lorvalia.android.profile;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ProfileNavigatorFactory implements Factory<ProfileAdapter> {
  private final MembersInjector<ProfileAdapter> membersInjector;
  private final Provider<Context> contextProvider;

  public ProfileNavigatorFactory(MembersInjector<ProfileAdapter> membersInjector,
      Provider<Context> contextProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public ProfileAdapter get() {  
    // MembersInjectors.injectMembers returns the same instance it was given, so with the no-op
    // injector the profile component supplies, callers get the bare constructed adapter.
    return MembersInjectors.injectMembers(membersInjector, new ProfileAdapter(contextProvider.get()));  }

  public static Factory<ProfileAdapter> create(MembersInjector<ProfileAdapter> membersInjector,
      Provider<Context> contextProvider) {
    return new ProfileNavigatorFactory(membersInjector, contextProvider);
  }
}
