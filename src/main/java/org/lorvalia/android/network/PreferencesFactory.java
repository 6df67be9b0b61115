/*
 * Supplies an AuthenticationManager built from SharedPreferences and a RemoteConfigManager, each
 * taken from its own provider. It calls the AuthenticationManager constructor directly, so it
 * needs no null check on the result.
 */
package org.lorvalia.android.network;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.RemoteConfigManager;

public final class PreferencesFactory implements Factory<AuthenticationManager> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public PreferencesFactory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    // The asserts check the providers only when assertions are enabled; otherwise a null provider
    // is kept and fails on the first get().
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert remoteConfigManagerProvider != null;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public AuthenticationManager get() {
    // Both providers are asked again on every call, and each call returns a fresh
    // AuthenticationManager. The RemoteConfigManager is passed as the second argument.
    return new AuthenticationManager(preferencesProvider.get(), remoteConfigManagerProvider.get());
  }

  public static Factory<AuthenticationManager> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new PreferencesFactory(preferencesProvider, remoteConfigManagerProvider);
  }
}
