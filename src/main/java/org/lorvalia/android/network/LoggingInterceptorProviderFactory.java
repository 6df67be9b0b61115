/*
 * Supplies the OkHttp HttpLoggingInterceptor.Logger by calling NetworkModule.provideHttpLogger on
 * every get(); whether one logger is shared depends on the module, not on this class.
 */
package org.lorvalia.android.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProviderFactory implements Factory<HttpLoggingInterceptor.Logger> {
  private final NetworkModule module;

  public LoggingInterceptorProviderFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public HttpLoggingInterceptor.Logger get() {
    // A null logger throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideHttpLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HttpLoggingInterceptor.Logger> create(NetworkModule module) {
    return new LoggingInterceptorProviderFactory(module);
  }
}
