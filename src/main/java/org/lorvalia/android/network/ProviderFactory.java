/*
 * Supplies an AuthenticationInterceptor by wrapping the AuthenticationManager from its provider;
 * each get() asks the provider again and builds a new interceptor.
 */
package org.lorvalia.android.network;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<AuthenticationInterceptor> {
  private final Provider<AuthenticationManager> authenticationManagerProvider;

  public ProviderFactory(Provider<AuthenticationManager> authenticationManagerProvider) {
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
  }

  @Override
  public AuthenticationInterceptor get() {
    // Whether several interceptors share one AuthenticationManager depends on what the provider
    // passed in hands out, not on this class.
    return new AuthenticationInterceptor(authenticationManagerProvider.get());
  }

  public static Factory<AuthenticationInterceptor> create(
      Provider<AuthenticationManager> authenticationManagerProvider) {
    return new ProviderFactory(authenticationManagerProvider);
  }
}
