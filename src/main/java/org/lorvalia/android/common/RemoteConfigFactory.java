/*
 * Wraps the FirebaseRemoteConfig from its provider in a RemoteConfigManager. Nothing is cached
 * here, so each get() call builds a fresh manager around whatever instance the provider returns.
 */
package org.lorvalia.android.common;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigFactory implements Factory<RemoteConfigManager> {
  private final Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider;

  public RemoteConfigFactory(Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider) {
    assert remoteConfigProvider != null;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public RemoteConfigManager get() {
    return new RemoteConfigManager(remoteConfigProvider.get());
  }

  public static Factory<RemoteConfigManager> create(Provider<com.google.firebase.remoteconfig.FirebaseRemoteConfig> remoteConfigProvider) {
    return new RemoteConfigFactory(remoteConfigProvider);
  }
}
