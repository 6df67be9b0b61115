package org.lorvalia.android.network;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import org.lorvalia.android.common.RemoteConfigManager;

public final class PreferencesFactory implements Factory<AuthenticationManager> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<RemoteConfigManager> loggerProvider;

  public PreferencesFactory(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigManager> loggerProvider) {
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AuthenticationManager get() {
    // Both providers are asked again on every call, and each call returns a fresh
    // AuthenticationManager. The field named loggerProvider supplies the RemoteConfigManager,
    // passed as the second argument.
    return new AuthenticationManager(preferencesProvider.get(), loggerProvider.get());
  }

  public static Factory<AuthenticationManager> create(
      Provider<SharedPreferences> preferencesProvider,
      Provider<RemoteConfigManager> loggerProvider) {
    return new PreferencesFactory(preferencesProvider, loggerProvider);
  }
}
