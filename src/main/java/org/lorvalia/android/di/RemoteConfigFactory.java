/*
 * Provides the FirebaseRemoteConfig that the module's provideRemoteConfig method returns. The
 * module is consulted on each get call, so whether callers share one instance depends on the
 * module; a null result throws.
 */
package org.lorvalia.android.di;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import dagger.internal.Factory;

public final class RemoteConfigFactory implements Factory<FirebaseRemoteConfig> {
  private final AppModule module;

  public RemoteConfigFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public FirebaseRemoteConfig get() {
    return dagger.internal.Preconditions
        .checkNotNull(module.provideRemoteConfig(),
            "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FirebaseRemoteConfig> create(AppModule module) {
    return new RemoteConfigFactory(module);
  }
}
