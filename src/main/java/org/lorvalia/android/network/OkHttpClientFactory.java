/*
 * Builds the OkHttpClient by taking the logging, delay, authentication and headers interceptors
 * from their providers and passing them to NetworkModule.createOkHttpClient. Each get() asks all
 * four providers again and calls the module again, so the client is not cached here. create only
 * forwards its arguments to the constructor.
 */
package org.lorvalia.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<LoggingInterceptor> loggingInterceptorProvider;
  private final Provider<DelayInterceptor> delayInterceptorProvider;
  private final Provider<AuthenticationInterceptor> authenticationInterceptorProvider;
  private final Provider<HeadersInterceptor> headersInterceptorProvider;

  public OkHttpClientFactory(
      NetworkModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<DelayInterceptor> delayInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    // These asserts are active only when assertions are enabled; otherwise a null provider
    // surfaces as a NullPointerException on the first get().
    assert module != null;
    this.module = module;
    assert loggingInterceptorProvider != null;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    assert delayInterceptorProvider != null;
    this.delayInterceptorProvider = delayInterceptorProvider;
    assert authenticationInterceptorProvider != null;
    this.authenticationInterceptorProvider = authenticationInterceptorProvider;
    assert headersInterceptorProvider != null;
    this.headersInterceptorProvider = headersInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // The providers are called left to right in this order, so if one throws, the ones before it
    // have already built their interceptor. A null client from the module is turned into a
    // NullPointerException.
    return Preconditions.checkNotNull(
        module.createOkHttpClient(
            loggingInterceptorProvider.get(),
            delayInterceptorProvider.get(),
            authenticationInterceptorProvider.get(),
            headersInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetworkModule module,
      Provider<LoggingInterceptor> loggingInterceptorProvider,
      Provider<DelayInterceptor> delayInterceptorProvider,
      Provider<AuthenticationInterceptor> authenticationInterceptorProvider,
      Provider<HeadersInterceptor> headersInterceptorProvider) {
    return new OkHttpClientFactory(
        module,
        loggingInterceptorProvider,
        delayInterceptorProvider,
        authenticationInterceptorProvider,
        headersInterceptorProvider);
  }
}
