package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Factory<LoggingInterceptor> {
  private final Provider<HttpLoggingInterceptor.Logger> httpLoggerProvider;

  public LoggingInterceptorFactory(Provider<HttpLoggingInterceptor.Logger> httpLoggerProvider) {
    assert httpLoggerProvider != null;
    this.httpLoggerProvider = httpLoggerProvider;
  }

  @Override
  public LoggingInterceptor get() {
    // Wraps the Logger from httpLoggerProvider in a new LoggingInterceptor on every call. The
    // provider is asked again each time, so nothing is cached here.
    return new LoggingInterceptor(httpLoggerProvider.get());
  }

  public static Factory<LoggingInterceptor> create(
      Provider<HttpLoggingInterceptor.Logger> httpLoggerProvider) {
    return new LoggingInterceptorFactory(httpLoggerProvider);
  }
}
