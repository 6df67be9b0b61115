package org.lorvalia.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<LoggingInterceptor> interceptorProvider;
  /**
   * Field names don't match their types: authProvider supplies DelayInterceptor,
   * dateAdapterProvider AuthenticationInterceptor, and loggingProvider HeadersInterceptor. Go by
   * the type.
   */
  private final Provider<DelayInterceptor> authProvider;
  private final Provider<AuthenticationInterceptor> dateAdapterProvider;
  private final Provider<HeadersInterceptor> loggingProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      Provider<LoggingInterceptor> interceptorProvider,
      Provider<DelayInterceptor> authProvider,
      Provider<AuthenticationInterceptor> dateAdapterProvider,
      Provider<HeadersInterceptor> loggingProvider) {
    assert module != null;
    this.module = module;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
    assert authProvider != null;
    this.authProvider = authProvider;
    assert dateAdapterProvider != null;
    this.dateAdapterProvider = dateAdapterProvider;
    assert loggingProvider != null;
    this.loggingProvider = loggingProvider;
  }

  @Override
  public OkHttpClient get() {
    // Interceptors are passed in the order createOkHttpClient declares them: logging, delay,
    // authentication, headers. Every provider is asked again on each get(), and a null client
    // throws.
    return Preconditions.checkNotNull(
        module.createOkHttpClient(
            interceptorProvider.get(),
            authProvider.get(),
            dateAdapterProvider.get(),
            loggingProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<LoggingInterceptor> interceptorProvider,
      Provider<DelayInterceptor> authProvider,
      Provider<AuthenticationInterceptor> dateAdapterProvider,
      Provider<HeadersInterceptor> loggingProvider) {
    return new OkHttpClientFactory(
        module, interceptorProvider, authProvider, dateAdapterProvider, loggingProvider);
  }
}
