package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<LoggingInterceptor> {
  private final Provider<HttpLoggingInterceptor.Logger> interceptorProvider;

  public LoggingInterceptorFactory(Provider<HttpLoggingInterceptor.Logger> interceptorProvider) {
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public LoggingInterceptor get() {
    // Wraps the Logger from interceptorProvider in a new LoggingInterceptor on every call. The
    // provider is asked again each time, so nothing is cached here.
    return new LoggingInterceptor(interceptorProvider.get());
  }

  public static Factory<LoggingInterceptor> create(
      Provider<HttpLoggingInterceptor.Logger> interceptorProvider) {
    return new LoggingInterceptorFactory(interceptorProvider);
  }
}
