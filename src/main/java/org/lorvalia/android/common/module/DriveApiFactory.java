/*
 * Supplies the GooglePlacesApi by passing an OkHttpClient and SharedPreferences to
 * NetworkModule.providePlacesApi. Nothing is cached here, so every get() call returns whatever the
 * module builds from the current provider values. The module is held directly rather than through
 * a provider, which means every call goes to the same module instance.
 */
package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.SharedPreferences;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import org.lorvalia.android.drive.create.service.GooglePlacesApi;

public final class DriveApiFactory implements Factory<GooglePlacesApi> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public DriveApiFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferences> preferencesProvider) {
    assert module != null;
    this.module = module;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public GooglePlacesApi get() {
    // Each call fetches an OkHttpClient from its provider and hands it to providePlacesApi with the preferences. A null
    // result throws NullPointerException.
    return Preconditions.checkNotNull(module.providePlacesApi(okHttpClientProvider.get(), preferencesProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<GooglePlacesApi> create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
      Provider<SharedPreferences> preferencesProvider) {
    // Static entry point that mirrors the constructor. The argument order must match it: module,
    // client provider, preferences provider.
    return new DriveApiFactory(module, okHttpClientProvider, preferencesProvider);
  }
}
