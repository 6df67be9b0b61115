/*
 * Builds an OkHttpClient by passing the Cache and the DelayInterceptor from its providers to
 * NetworkModule.provideOkHttpClient on each get() call. Dependencies are resolved in argument
 * order, cache before interceptor, each time the graph asks for a client.
 */
package org.lorvalia.android.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.lorvalia.android.network.DelayInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<DelayInterceptor> requestInterceptorProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<DelayInterceptor> requestInterceptorProvider) {
    assert module != null;
    this.module = module;
    assert cacheProvider != null;
    this.cacheProvider = cacheProvider;
    assert requestInterceptorProvider != null;
    this.requestInterceptorProvider = requestInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // A null client from the module fails here with NullPointerException instead of reaching the
    // consumers that build on it.
    return Preconditions.checkNotNull(module.provideOkHttpClient(cacheProvider.get(), requestInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<Cache> cacheProvider,
      Provider<DelayInterceptor> requestInterceptorProvider) {
    return new OkHttpClientFactory(module, cacheProvider, requestInterceptorProvider);
  }
}
