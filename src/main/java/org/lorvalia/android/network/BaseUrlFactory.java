/*
 * Supplies the server base URL as a String by passing the SharedPreferences from its provider to
 * NetworkModule.getServerUrl on each get() call; create only wraps the constructor.
 */
package org.lorvalia.android.network;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseUrlFactory implements Factory<String> {
  private final NetworkModule module;
  private final Provider<SharedPreferences> preferencesProvider;

  public BaseUrlFactory(NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public String get() {
    // A null URL from the module is not returned; it throws a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(
        module.getServerUrl(preferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(
      NetworkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new BaseUrlFactory(module, preferencesProvider);
  }
}
